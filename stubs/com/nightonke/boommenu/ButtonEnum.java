/* Stand-in for the boom menu library's button kinds. */
package com.nightonke.boommenu;

public enum ButtonEnum {
    SimpleCircle
}
