/* Stand-in for the AMap SDK class NaviInfo: a plain guidance record; the stand-in navigation sends none; see README. */
package com.amap.api.navi.model;

public class NaviInfo {
}
