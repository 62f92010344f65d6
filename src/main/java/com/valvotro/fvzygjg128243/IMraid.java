/*
 * Package-private interface whose only member is an enum of nine ad type constants.
 */
package com.valvotro.fvzygjg128243;

interface IMraid {

	public enum MRAID_AD_TYPE {
		MRW, MRA, MRCM, MRCC, MRIV, MRCE, MRFSV, MRAW, MRSP
	}
}
