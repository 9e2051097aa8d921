/*
 * Evaluates one pricing measure: a '|'-separated list of raw result values is run value by value
 * through a goal-function formula, with R_<pricingNo> replaced by that value. The computed numbers
 * are collected '|'-separated in pricingValue. Callers set pricingNo, calcOrgString,
 * pricingOrgValue and underCount through the setters, call calc(), then read getPricingValue().
 * The raw pricingOrgValue is kept untouched beside the result.
 */
package com.syvabex.RPVM.ds;

import com.syvabex.RPVM.resource.RPVMConst;
import com.syvabex.common.Calculator;
import com.syvabex.common.func.IFuncMath;
import com.syvabex.common.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PricingUnit {
	private Logger log = LoggerFactory.getLogger(PricingUnit.class);
	/**
	 * Measure number as text; it selects the R_<n> token to substitute and decides whether the
	 * underCount path applies.
	 */
	String pricingNo = "0";
	/**
	 * Formulas separated by '|', one per value position; positions past the end reuse the last
	 * formula.
	 */
	String calcOrgString = "";
	String pricingOrgValue = "";
	StringBuffer pricingValue = new StringBuffer();
	/**
	 * Number of values produced on the delta/gamma/vega path, however many raw values exist.
	 */
	int underCount = 1;
	
	public void calc(){
		Calculator calculator = new Calculator();
		String[] calcOrgArr = Util.split2(this.calcOrgString, '|');
		String[] pricingOrgArr = this.getPricingValueSplit();
		log.debug(RPVMConst.getMeasureName(this.pricingNo) + "> pricingOrgValue=" + this.pricingOrgValue + " , pricingValue=" + this.pricingValue.toString());
		try {
			// Clearing first means a repeated call replaces the result instead of extending it; if
			// evaluation throws, the buffer keeps only the values appended before the failure.
			this.pricingValue.setLength(0);
			// R_2, R_3, R_4는 underCount 기준으로 계산함.
			if(!this.pricingNo.equals(RPVMConst.MEASURE_DELTA) && !pricingNo.equals(RPVMConst.MEASURE_GAMMA) && !pricingNo.equals(RPVMConst.MEASURE_VEGA)){
				String tmpCalcStr = "";
				for(int i=0; i < pricingOrgArr.length; i++){
					// Example: formulas "A|B" with three values use A, B, then B again.
					if((calcOrgArr.length-1) < i){
						tmpCalcStr = calcOrgArr[calcOrgArr.length-1];
					}else{
						tmpCalcStr = calcOrgArr[i];
					}
					
					// A blank formula passes the formatted raw value to the calculator unchanged.
					if(tmpCalcStr ==null || tmpCalcStr.trim().equals("")){
						tmpCalcStr = IFuncMath.cDblFormat(pricingOrgArr[i]);
					}else{
						// The lookahead keeps R_1 from matching the start of R_10, so with
						// pricingNo "1" the token R_10 is left alone.
						tmpCalcStr = tmpCalcStr.replaceAll("R_" + this.pricingNo + "(?!\\d)", IFuncMath.cDblFormat(pricingOrgArr[i]));
					}
					double d = calculator.calc(tmpCalcStr);
					pricingValue.append((i == 0 ? "" : '|')).append(d);
				}
			}else{
				String tmpCalcStr = "";
				String tmpValStr = "";
				// Here the output length follows underCount: with underCount 3 and raw values
				// "0.1|0.2", the third formula gets "0" for the missing value.
				for(int i=0; i < this.underCount; i++){
					if((calcOrgArr.length-1) < i){
						tmpCalcStr = calcOrgArr[calcOrgArr.length-1];
					}else{
						tmpCalcStr = calcOrgArr[i];
					}
					
					if(pricingOrgArr.length <= i){
						tmpValStr = "0";
					}else{
						tmpValStr = IFuncMath.cDblFormat(pricingOrgArr[i]);
					}
					if(tmpCalcStr ==null || tmpCalcStr.trim().equals("")){
						tmpCalcStr = tmpValStr;
					}else{
						tmpCalcStr = tmpCalcStr.replaceAll("R_" + this.pricingNo + "(?!\\d)", IFuncMath.cDblFormat(tmpValStr));
					}
					double d = calculator.calc(tmpCalcStr);
					log.debug(RPVMConst.getMeasureName(this.pricingNo) + "> calculator : " + d + "=" + tmpCalcStr);
					pricingValue.append((i == 0 ? "" : '|')).append(d);
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and not rethrown; the caller still reads whatever pricingValue
			// holds.
			log.error("PricingUnit calc error - " + RPVMConst.getMeasureName(this.pricingNo));
			log.error(e.getMessage());
		}finally{
			log.debug(RPVMConst.getMeasureName(this.pricingNo) + "> pricingOrgValue=" + this.pricingOrgValue + " , pricingValue=" + this.pricingValue.toString());
		}
	}
	
	private String[] getPricingValueSplit(){
		return Util.StrToStringArrayOnErrorZero(this.pricingOrgValue, '|');
	}
	
	
	/**
	 * @return the pricingNo
	 */
	public String getPricingNo() {
		return pricingNo;
	}
	/**
	 * @param pricingNo the pricingNo to set
	 */
	public void setPricingNo(String pricingNo) {
		this.pricingNo = pricingNo;
	}
	/**
	 * @return the pricingOrgValue
	 */
	public String getPricingOrgValue() {
		return pricingOrgValue;
	}
	/**
	 * @param pricingOrgValue the pricingOrgValue to set
	 */
	public void setPricingOrgValue(String pricingOrgValue) {
		this.pricingOrgValue = pricingOrgValue;
	}
	/**
	 * @return the underCount
	 */
	public int getUnderCount() {
		return underCount;
	}
	/**
	 * @param underCount the underCount to set
	 */
	public void setUnderCount(int underCount) {
		this.underCount = underCount;
	}
	/**
	 * @return the calcOrgString
	 */
	public String getCalcOrgString() {
		return calcOrgString;
	}
	/**
	 * @param calcOrgString the calcOrgString to set
	 */
	public void setCalcOrgString(String calcOrgString) {
		this.calcOrgString = calcOrgString;
	}
	/**
	 * @return the pricingValue
	 */
	public String getPricingValue() {
		// Empty until calc() has run.
		return pricingValue.toString();
	}
}
