// Stands in for SVGAPlayer's decoded animation (the stand-in parser never produces one).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {}
