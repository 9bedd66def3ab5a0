package com.global.sdk.model;

/**
 * LoadZip: passed by type only so far; its screens add the fields they read.
 */
public class LoadZip {
}
