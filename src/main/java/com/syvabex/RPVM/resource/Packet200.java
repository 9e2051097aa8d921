package com.syvabex.RPVM.resource;

/**
 * 200 패킷 : 요청하는 데이터 건수(procCnt) 4 byte, 110 패킷과 같은 구성
 */
public class Packet200 extends Packet110 {
}
