/*
 * Evaluates one fixed expression with Calculator and discards the value. Then, without end, prints
 * a rising counter together with a random integer.
 */
package com.syvabex.RPVM.ds.test;

import com.syvabex.common.Calculator;

import java.util.Random;

public class Test {

  public static void main(String[] args) {
    int cnt = 0;
    Random oRandom = new Random();

    //TEST for Calculator
    String a = "0*R_1*685000000*41.71+XXX";

    Calculator cc = new Calculator();
    cc.calc(a).doubleValue();

    while (true) {
      System.out.println(">>>>>>>>" + (cnt++) + oRandom.nextInt());
    }
  }

}
