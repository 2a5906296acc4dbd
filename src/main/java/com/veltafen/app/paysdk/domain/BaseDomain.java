/*
 * Common serializable parent of the domain classes, with a fixed serialVersionUID.
 */
package com.veltafen.app.paysdk.domain;

import java.io.Serializable;

/**
 * 域对象基类
 */
public abstract class BaseDomain implements Serializable {
    private static final long serialVersionUID = -7460414113478628307L;
}
