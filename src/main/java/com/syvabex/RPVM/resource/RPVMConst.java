package com.syvabex.RPVM.resource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RPVM 모듈 상수 정의
 */
public class RPVMConst {

	public static final String APP_NAME = "RPVM";

	/**
	 * The trailing ':' marks options that take a value right after it. Options written without
	 * one, such as -noeval or -stdout, carry none.
	 */
	public static final String FINAL_ARG_BASE_DT = "-d:";           // baseDt

	public static final String FINAL_ARG_CONFIG_FILE = "-f:";       // config file name

	public static final String FINAL_ARG_SERVER_GROUP = "-svrgrp:";  // server group

	public static final String FINAL_ARG_SERVER_ID = "-svrid:";      // server id

	// 시세 side 자료와 전송한 자료에서 동시에 존재하는 Item 들만 필터링한다.
	public static final String FINAL_ARG_DATA_FILTER = "-datafilter:";

	// master data file에서 특정 field값을 추출
	public static final String FINAL_ARG_DATA_FILTER_ADD_FN = "-filteraddfn:";

	// 출력 파일 앞에 붙이는 구분자 ID
	public static final String FINAL_ARG_OUT_FILE_HEADER = "-outfileheader:";

	// 전송이 포함된 tuxedo 매핑 AM(Analysis Measure)배치
	// 계산 서버로 분석 수행 요청 + 결과 전송 요청 1번에 수행
	public static final String FINAL_ARG_SEND_FILE = "-sendfile:";

	// 위험팩터 값 설정 및 시나리오 생성만 되고 평가 수행은 안함
	public static final String FINAL_ARG_NO_EVALUATE = "-noeval";

	// 시나리오 생성된 스트링을 파일로 출력을 하는지 여부 ( 중심서버 -> 계산서버)
	public static final String FINAL_ARG_SAVE_FTP_OUT = "-saveFtpOut:";

	// 계산서버로 input 자료 전송할때 종목별 스트링 자료를 파일로 저장
	public static final String FINAL_ARG_SAVE_SENDINPUT = "-saveInput";


	// 계산서버 -> 중심서버 전송하는 파일을 스트링으로 받은 결과인지 / ftp로 내려받은 파일결과인지 여부
	// FTP 전송 요청한 자료만 확인
	public static final String FINAL_ARG_SAVE_FTP_IN = "-saveFtpIn:";

	// 계산서버로부터 수신한 중간평가결과 파일 복사여부 결정 인자
	public static final String FINAL_ARG_FTP_FILE_COMP = "-ftpFileComp:";


	// RV 수행 결과를 Tuxedo로 전송받는 방법
	// 수신자료를 로그나 화면 출력
	public static final String FINAL_ARG_OUTFILE_STDOUT = "-stdout";


	// Agent 정상 여부 확인
	public static final String FINAL_ARG_CHECK_SERVER = "-checkserver";

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// Important Constant Keywords
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 커브 구분 ( main value를 구분하지 못함 )
	public static final String INSTRUMENT = "INSTRUMENT";	// 체계명
	public static final String CURVE = "CURVE";				// Curve 구조가 Set_nm / C1~C3 구조
	public static final String CURVE_BACK = "CURVE_BACK";	// 역사적 시뮬레이션 자료

	public static final String VOLATILITY = "VOLATILITY";
	public static final String CORRELATION = "CORRELATION";

	// INPUT, OUTPUT 포맷
	public static final String SCENARIO = "SCENARIO";
	public static final String SEND_FILE = "SEND_FILE";     // send file 포맷명
	public static final String RECV_FILE = "RECV_FILE";     // recv file 포맷명
	public static final String FINAL_HEADER = "FINAL_HEADER";
	public static final String FINAL_FILE = "FINAL_FILE";

	public static final String APPLY_SCENARIO_YN = "APPLY_SCENARIO_YN";		// applyScenario
	public static final String APPLY_SENT_YN = "APPLY_SENT_YN";                             // ofi_csv 기 존재한다면 데이터베이스를 건드리지 않고 해당 CSV를 FTP 서버에 전송
	public static final String APPLY_BACKTEST_YN = "APPLY_BACKTEST_YN";
	public static final String RESULT_STDOUT_YN = "RESULT_STDOUT_YN";

	public static final String SCENARIO_RFACT_TYPE = "SCENARIO_RFACT_TYPE";	// RISK FACTOR Type
	public static final String BACKTEST_RFACT_TYPE = "BACKTEST_RFACT_TYPE";		// back test
	public static final String SCENARIO_COUNT = "SCENARIO_COUNT";				// simulation 횟수
	public static final String POSI_ID = "{POSI_ID}";					// 기초 현재가 ID (ITEM 포지션 ID 값 set)
	public static final String PROD_CD = "{PROD_CD}";					// 계산서버로 전송시 상품명
	public static final String PROD_DIV = "{PROD_DIV}";					// 계산서버 처리파일 구분
	/**
	 * The braced CURVE_TYPE values are what getCurvePrefix returns for each risk factor type.
	 */
	public static final String CURVE_TYPE_IR  = "{CURVE_IR}";	// 금리/FX LIBOR 커브
	public static final String CURVE_TYPE_EQ  = "{CURVE_EQ}";	// 주가
	public static final String CURVE_TYPE_FX  = "{CURVE_FX}";	// 환율 (LIBOR 포함)
	public static final String CURVE_TYPE_VOL = "{CURVE_VL}"; 	// 변동성 Curve (Surface x)
	public static final String CURVE_TYPE_COM = "{CURVE_COM}";	// 원자재
	public static final String CURVE_TYPE_C1  = "C1";
	public static final String CURVE_TYPE_C2  = "C2";
	public static final String CURVE_TYPE_C3  = "C3";

	/**
	 * These codes are the keys of m_hashCurveFlag. Each one maps to the matching braced CURVE_TYPE
	 * value above, and TOT maps to all five.
	 */
	public static final String RFACT_TYPE_IR  = "IR";	// 금리/FX LIBOR 커브
	public static final String RFACT_TYPE_EQ  = "EQ";	// 주가
	public static final String RFACT_TYPE_FX  = "FX";	// 환율 (LIBOR 포함)
	public static final String RFACT_TYPE_VOL = "VOL"; 	// 변동성 Curve (Surface x)
	public static final String RFACT_TYPE_COM = "COM";	// 원자재
	public static final String RFACT_TYPE_TOT = "TOT";
	/**
	 * Joined list of the six risk factor type codes, reading "IR, EQ, FX, VOL, COM, TOT". Keep it
	 * in step with the array in initializeCurveFlag when a type is added.
	 */
	public static final String RFACT_TYPE_MSG = RFACT_TYPE_IR + ", " + RFACT_TYPE_EQ + ", " + RFACT_TYPE_FX + ", " + RFACT_TYPE_VOL + ", " + RFACT_TYPE_COM + ", " + RFACT_TYPE_TOT;

	// 평가시 사용되는 중요한 KEY CODE VALUE
	public static final String MEASURE_PRICE = "1";					// PRICE
	/**
	 * getMeasureName compares these codes as strings and returns the first match. Each value must
	 * stay unique, and a new code needs its own branch there, or it maps to "UNDEFIND".
	 */
	public static final String MEASURE_DELTA = "2";					// DELTA
	public static final String MEASURE_GAMMA = "3";					// GAMMA
	public static final String MEASURE_VEGA  = "4";					// VEGA
	public static final String MEASURE_THETA = "5";					// THETA
	public static final String MEASURE_RHO   = "6";					// RHO
	public static final String MEASURE_CROSS = "7";					// CROSS GAMMA
	public static final String MEASURE_VEGAFX = "8";			// FX VEGA
	public static final String MEASURE_REFUND = "9";			// refund
	public static final String MEASURE_CASHFLOW = "10";		// ZCB
	public static final String MEASURE_PREMIUM = "11";		// Option_Premium_Cash
	public static final String MEASURE_DEFAULT = "12";		// default Leg
	public static final String MEASURE_PHI = "13";			    // phi
	public static final String MEASURE_FXLEG = "14";			// FXLeg
	public static final String MEASURE_FLLEG = "15";			// Floating Leg ZCB
	public static final String MEASURE_HWKAPPA1 = "16";			// factor 1, kappa
	public static final String MEASURE_HWCNTVOL1 = "17";			// factor 1, theta, New_Vol
	public static final String MEASURE_HWVOLTERM1 = "18";			// factor 1, theta, fwd vol
	public static final String MEASURE_HWVOL1 = "19";			// factor 1, theta, curr_vol
	public static final String MEASURE_HWCORR = "20";
	public static final String MEASURE_HWKAPPA2 = "21";			// factor 2, kappa
	public static final String MEASURE_HWCNTVOL2 = "22";			// factor 2, theta, New_Vol
	public static final String MEASURE_HWVOLTERM2 = "23";			// factor 2, theta, fwd vol
	public static final String MEASURE_HWVOL2 = "24";			// factor 2, theta, curr_vol

	public static final char SEPERATE_COLUMN = 0x2c;	// 컬럼 구분
	public static final char SEPERATE_ROW = 0x5e;		// 로우 구분
	/**
	 * A plain char and not a pattern, unlike SEPERATE_UNDER below, which wraps the same character
	 * in brackets.
	 */
	public static final char SEPERATE_ARRAY = '|';

	/**
	 * Written as a regex character class, so as a pattern it matches one literal '|' instead of
	 * acting as alternation.
	 */
	public static final String SEPERATE_UNDER = "[|]";	// START_DT, END_DT 시작, 끝 날짜 지정
	/**
	 * Also a character class, so as a pattern it matches exactly one underscore.
	 */
	public static final String SEPERATE_ITEM = "[_]";

	// system
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String PREFIX_CALC = "R_";

	public static final String SET_NM = "SET_NM";
	public static final String SCEN_ID = "SCEN_ID";

	// HW engine 추가전, 모델별 Timeline 정보를 위한 변수
	public static final String IO_FG_INTERMIDIATE = "M";

	public static final String M_SV   = "{M:SV}";
	public static final String M_SVP  = "{M:SVP}";
	public static final String M_SVI  = "{M:SVI}";
	public static final String M_SVD  = "{M:SVD}";

	// keycode
	public static final String ASSIST_BASE_PRIC = "BASE_PRIC";
	public static final String ASSIST_SPOT_PRIC = "SPOT_PRIC";
	public static final String ASSIST_POSI_UNIT = "POSI_UNIT";
	public static final String ASSIST_CONT_SIZE = "CONT_SIZE";
	public static final String ASSIST_ADJ_VAL = "ADJ_VAL";
	public static final String ASSIST_ADJ_PVAL = "ADJ_PVAL";

	public static final String FINAL_UNDER_INDEX = "{under_idx}";			// 기초자료 체계명

	public static final String FINAL_FILE_BSDT = "{BSDT}";					// 처리일자
	public static final String FINAL_FILE_JOBID = "{JOB_ID}";				// 처리 job ID

	// "-datafilter:" 인자의 방법과 다르게 Config.xml에서 직접 현재 추가된 신규 속성 ( 필드) 에 대한 정보를 받기 위한 부분
	// Fileter가 설정되어 진다면 결과 파일명의 마지막에 {DATA_FILTER} 정보가 추가되야 함
	public static final String FINAL_DATA_FILTER_FILE_KEYWORD = "{DATA_FILTER}";
	
	// filter_file_addon과 유사한 용도 "_{FILE_NAME_ADDON}" <== 이 패턴으로 Output file에 정보를 넣는다.
	public static final String FINAL_FILE_NAME_ADDON_KEYWORD = "{FILE_NAME_ADDON}";

	public static final String FINAL_ON_ERROR_STOP = "ON_ERROR_STOP";

	// RPVM Config
	public static final String RPVMCFG_FILE_LIVE_DAY = "FILE_LIVE_DAY";
	// 시나리오 생성 스레드 수
	public static final int	SCEN_MAKE_THREAD_DEFAULT_COUNT = 4;
	public static final String RPVMCFG_SCEN_MAKE_THREAD_COUNT = "SCEN_MAKE_THREAD_COUNT";
	// 시나리오 생성 큐 크기 - 생성 시나리오 저장 큐
	public static final int QUEUE_DEFAULT_SIZE = 10000;
	/**
	 * QUEUE_DEFAULT_SIZE above, 10000, is the capacity RPVMQManager.createInstance(String) uses
	 * when no size is given.
	 */
	public static final String RPVMCFG_SEND_QUEUE_SIZE = "SEND_QUEUE_SIZE";
	public static final String RPVMCFG_RECV_QUEUE_SIZE = "RECV_QUEUE_SIZE";
	
	public static final String RPVMCFG_FTP_FILE_DEL_YN		= "FTP_FILE_DEL_YN";
	
	public static final String RPVMCFG_INPUT_STR_SAVE_CONFIG = "INPUT_STR_SAVE_CONFIG";			

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// STATIC METHOD AREA
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	static HashMap<String, ArrayList> m_hashCurveFlag = new HashMap<String, ArrayList>();
	/**
	 * Builds the map from risk factor type to the curve flags it covers. It must run before
	 * getCurvePrefix. Calling it again replaces every list with a new one.
	 */
	public static void initializeCurveFlag() {
		final String[] arr = { 
				RFACT_TYPE_IR, 
				RFACT_TYPE_EQ, 
				RFACT_TYPE_FX, 
				RFACT_TYPE_VOL,
				RFACT_TYPE_COM,
				RFACT_TYPE_TOT,
			};
		
		for (int i=0;i<arr.length;i++) {
			ArrayList<String> m_arrCurveFlag = new ArrayList<String>();
			String s = arr[i];

			// 각 위험팩터 타입에 대한 커브 플레그값을 정의
			if(s.equals(RFACT_TYPE_IR)) {
				m_arrCurveFlag.add(CURVE_TYPE_IR);
			}
			else if(s.equals(RFACT_TYPE_EQ)) {
				m_arrCurveFlag.add(CURVE_TYPE_EQ);
			}
			else if(s.equals(RFACT_TYPE_FX)) {
				m_arrCurveFlag.add(CURVE_TYPE_FX);
			}
			else if(s.equals(RFACT_TYPE_VOL)) {
				m_arrCurveFlag.add(CURVE_TYPE_VOL);
			}
			else if(s.equals(RFACT_TYPE_COM)) {
				m_arrCurveFlag.add(CURVE_TYPE_COM);
			}
			else if(s.equals(RFACT_TYPE_TOT)) {
				// TOT stands for all types, so its list holds the five curve flags in the order
				// IR, EQ, FX, VOL, COM.
				m_arrCurveFlag.add(CURVE_TYPE_IR);
				m_arrCurveFlag.add(CURVE_TYPE_EQ);
				m_arrCurveFlag.add(CURVE_TYPE_FX);
				m_arrCurveFlag.add(CURVE_TYPE_VOL);
				m_arrCurveFlag.add(CURVE_TYPE_COM);
			}
			
			m_hashCurveFlag.put(arr[i], m_arrCurveFlag);
		}
	}
	
	/**
	 * Returns null for a type that is not in the map, and for every type until initializeCurveFlag
	 * has run. The list returned is the one held in the map, so changing it changes later lookups.
	 */
	public static ArrayList<String> getCurvePrefix(String curveFlag) {
		return m_hashCurveFlag.get(curveFlag);
	}

	/**
	 * Maps a measure code string to its name, e.g. "4" gives "VEGA". The match is on exact text,
	 * so "04" or " 4" gives "UNDEFIND", and a null code throws NullPointerException.
	 */
	public static String getMeasureName(String num) {
		if ( num.equals(MEASURE_PRICE) ) return "PRICE";
		else if ( num.equals(MEASURE_DELTA) ) return "DELTA";
		else if ( num.equals(MEASURE_GAMMA) ) return "GAMMA";
		else if ( num.equals(MEASURE_VEGA ) ) return "VEGA";
		else if ( num.equals(MEASURE_THETA) ) return "THETA";
		else if ( num.equals(MEASURE_RHO   ) ) return "RHO";
		else if ( num.equals(MEASURE_CROSS ) ) return "CROSS";
		else if ( num.equals(MEASURE_VEGAFX ) ) return "VEGAFX";
		else if ( num.equals(MEASURE_REFUND ) ) return "REFUND";
		else if ( num.equals(MEASURE_CASHFLOW ) ) return "CASHFLOW";
		else if ( num.equals(MEASURE_PREMIUM  ) ) return "PREMIUM";
		else if ( num.equals(MEASURE_DEFAULT  ) ) return "DEFAULT";
		else if ( num.equals(MEASURE_PHI  ) ) return "PHI";
		else if ( num.equals(MEASURE_FXLEG  ) ) return "FXLEG";
		else if ( num.equals(MEASURE_FLLEG  ) ) return "FLLEG";
		else if ( num.equals(MEASURE_HWKAPPA1) ) return "HWKAPPA1";		// hull white kappa 1
		else if ( num.equals(MEASURE_HWCNTVOL1) ) return "HWCNTVOL1";	// hull white cnt vol 1
		else if ( num.equals(MEASURE_HWVOLTERM1) ) return "HWVOLTERM1";	// hull white vol term 1
		else if ( num.equals(MEASURE_HWVOL1) ) return "HWVOL1";
		else if ( num.equals(MEASURE_HWCORR) ) return "HWCORR";
		
		else if ( num.equals(MEASURE_HWKAPPA2) ) return "HWKAPPA2";
		else if ( num.equals(MEASURE_HWCNTVOL2) ) return "HWCNTVOL2";
		else if ( num.equals(MEASURE_HWVOLTERM2) ) return "HWVOLTERM2";
		else if ( num.equals(MEASURE_HWVOL2) ) return "HWVOL2";
		
		else return "UNDEFIND";
	}
}
