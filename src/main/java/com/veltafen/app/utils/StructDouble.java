/*
 * Holds two public double fields and has no behaviour of its own.
 */
package com.veltafen.app.utils;

/**
 * 两个double值的组合。
 */
public final class StructDouble {

    public double val1;

    public double val2;
}
