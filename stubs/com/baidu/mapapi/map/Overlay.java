// Stand-in for the Baidu Map SDK overlay (com.baidu.mapapi.map): one item the stand-in map keeps.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
