// Stand-in for the LINE SDK's LineApiResponseCode (com.linecorp.linesdk:linesdk).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL
}
