/* Stand-in for the AMap SDK class AMapNaviLocation: a plain guidance record; the stand-in navigation sends none; see README. */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
