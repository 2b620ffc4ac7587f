// Stand-in for the AMap search SDK's RegeocodeResult: the stand-in search does no reverse lookups.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
