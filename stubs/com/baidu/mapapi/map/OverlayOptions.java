// Stand-in for the Baidu Map SDK overlay description (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
