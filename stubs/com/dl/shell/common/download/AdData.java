/*
 * Stand-in for the app-wall SDK's ad data. The app wall is not rebuilt; the project only hands
 * this on, so it holds nothing of its own.
 */
package com.dl.shell.common.download;

public class AdData {
}
