package com.mopub.mobileads;

import com.valvotro.fvzygjg128243.AirpushMopub360Banner;

/**
 * 
 * Mopub adaptor
 * 
 */
public class AirpushBanner extends AirpushMopub360Banner {

}
