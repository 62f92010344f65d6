package com.mopub.mobileads;

import com.valvotro.fvzygjg128243.AirpushMoPubInterstitial;

/**
 * 
 * Mopub adaptor
 * 
 */
public class AirpushInterstitial extends AirpushMoPubInterstitial {

}
