// Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): a generic request
// with nothing in it.
package com.google.ads;

public class AdRequest {
}
