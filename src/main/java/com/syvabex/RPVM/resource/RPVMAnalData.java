package com.syvabex.RPVM.resource;

/**
 * 분석 데이터 1건 (201 요청 / 202 결과)
 *  - d      : 분석 데이터 문자열 (ProdCD@input@output@calc@methods@version)
 *  - method : 분석 Measure 번호 (콤마 구분)
 */
public class RPVMAnalData {
	public String d = "";
	public int lineNo = 0;
	public int errNo = 0;
	public int errCnt = 0;
	public String method = "";
	public String prod_cd = "";
	public int elapsedTime = 0;

	public RPVMAnalData() {
	}

	/**
	 * Copies field by field; the strings are shared references, and String is immutable.
	 */
	public RPVMAnalData(RPVMAnalData analData) {
		d = analData.d;
		lineNo = analData.lineNo;
		errNo = analData.errNo;
		errCnt = analData.errCnt;
		method = analData.method;
		prod_cd = analData.prod_cd;
		elapsedTime = analData.elapsedTime;
	}

	/**
	 * Sets only d; the other fields keep their values.
	 */
	public void setAnalData(String s) {
		d = s;
	}
}
