/*
 * Operations PhoneBindThread can run: request a binding code, or bind with it.
 */
package com.veltafen.app.paysdk.handler;

enum PhoneBindAction {
    GetCaptcha, Bind
}
