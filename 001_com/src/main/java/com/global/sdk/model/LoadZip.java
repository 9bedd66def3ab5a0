package com.global.sdk.model;

/**
 * LoadZip: empty bean, referenced by type only.
 */
public class LoadZip {
}
