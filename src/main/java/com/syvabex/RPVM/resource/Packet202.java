package com.syvabex.RPVM.resource;

/**
 * 202 패킷 : 분석 결과 1건, 201 패킷과 같은 구성
 */
public class Packet202 extends Packet201 {
}
