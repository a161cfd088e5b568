package com.igexin.sdk.message;

/**
 * Plain stand-in for the Getui push client SDK, which no registry serves: a command result.
 */
public class GTCmdMessage {
}
