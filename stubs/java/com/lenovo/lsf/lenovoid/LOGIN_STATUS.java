/*
 * Stand-in for the sign-in library: whether the user is signed in.
 */
package com.lenovo.lsf.lenovoid;

public enum LOGIN_STATUS {
	ONLINE, OFFLINE
}
