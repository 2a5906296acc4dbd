/*
 * Operations PhoneUnBindThread can run: request an unbind code, or unbind.
 */
package com.veltafen.app.paysdk.handler;

enum PhoneUnBindAction {
    GetCaptcha, UnBind
}
