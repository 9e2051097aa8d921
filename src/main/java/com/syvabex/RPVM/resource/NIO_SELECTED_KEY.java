/*
 * Result of NIOClientSocket.select: either something is ready to read, or the wait ran out.
 */
package com.syvabex.RPVM.resource;

/**
 * NIOClientSocket.select() 결과
 */
public enum NIO_SELECTED_KEY {
	OP_TIMEOUT, OP_READ
}
