package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvabex.RPVM.resource.RPVMAnalData;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rows (up to 64 KiB) priced by the evaluator (lib/, the stand-in) and sent back as 202. */
class PricingTest extends OpenSession {
	/**
	 * ELS004 has a 22-character prefix, 65504 of "0,", one "0" and a 9-character suffix, 65536 in
	 * all. With the seven ints, method "1" and prod_cd, its 201 body is 65571 bytes, past the 64
	 * KiB buffer.
	 */
	static final String[] ROWS = {
			"ELS001@100@[RESULT],R_1,R_2,R_3,R_4,R_5@0,0,0,0@1,2,3,4,5@Ver1.1",
			"ELS002@10@[RESULT],R_1,R_1_o,R_2_o@R_1*2,R_2+1@1,2@Ver1.1",
			"ELS003@abc@[RESULT],R_1@0@1@Ver1.1",
			"ELS004@1@[RESULT],R_1@" + "0,".repeat(32752) + "0@1@Ver1.1", // a row of 64 KiB
			"ELS005@2@[RESULT],R_1@" + "0,".repeat(40000) + "0@1@Ver1.1", // and one past it, both ways
			"ELS006@10@[RESULT],R_1_o,R_10_o@R_10+1,R_1*2@1,10@Ver1.1", // R_1 is not R_10
			"AB@5@[RESULT],R_1@0@1@Ver1.1" }; // a product code shorter than its 3-letter type

	void send(int lineNo, String row, String method) {
		RPVMAnalData ad = new RPVMAnalData();
		ad.d = row;
		// prod_cd is the first '@' field; method is passed separately.
		ad.prod_cd = row.split("@")[0];
		ad.method = method;
		ad.lineNo = lineNo;
		c.rph.sendPacket201(ad);
	}

	@Test
	void rowsArePricedAndJobEnds() throws Exception {
		// With one process, the server asks for floor(1.7) = 1 row, but every row is sent at once
		// anyway.
		c.rph.sendPacket110(1);
		for (int i = 0; i < ROWS.length; i++)
			send(i + 1, ROWS[i], ROWS[i].split("@")[4]);
		send(8, "ELS008@1", "1"); // too few fields: comes back as an error
		for (int i = 0; i < 11; i++)
			send(100 + i, "", ""); // empty rows get no result; past ten the evaluator is started anew
		send(9, ROWS[0], "1,2,3,4,5"); // and the row after them is priced

		Map<Integer, RPVMAnalData> results = new HashMap<Integer, RPVMAnalData>();
		// Further 200 requests may arrive among the results; they are read and dropped.
		while (results.size() < 9) {
			int jobId = c.next(30000, false);
			if (jobId == 200)
				c.rph.recvPacket200();
			if (jobId == 202) {
				c.rph.recvPacket202();
				results.put(c.rph.m_p202.analData.lineNo, new RPVMAnalData(c.rph.m_p202.analData));
			}
		}
		assertEquals("ELS001@...@[RESULT],100.0,200.0,300.0,400.0,500.0@0,0,0,0@@0", results.get(1).d);
		assertEquals("ELS002@...@[RESULT],10.0,20.0,21.0@R_1*2,R_2+1@@0", results.get(2).d);
		// "abc" as input is not a number: error -101, with the message appended to d.
		assertEquals(-101, results.get(3).errNo);
		assertTrue(results.get(3).d.startsWith("ELS003@abc@"));
		assertTrue(results.get(3).d.endsWith("@input is not a number@-101"));
		assertEquals(65536, ROWS[3].length());
		assertTrue(results.get(4).d.startsWith("ELS004@...@[RESULT],1.0@0,0,"));
		assertTrue(results.get(5).d.startsWith("ELS005@...@[RESULT],2.0@0,0,"));
		assertEquals("ELS006@...@[RESULT],20.0,101.0@R_10+1,R_1*2@@0", results.get(6).d);
		assertEquals("AB@...@[RESULT],5.0@0@@0", results.get(7).d);
		// A row with only two fields gives -999.
		assertEquals(-999, results.get(8).errNo);
		// Row 9 comes after the evaluator restart and gives the same result as row 1.
		assertEquals(results.get(1).d, results.get(9).d);

		// 500 makes the server send 501, then 502 once every result is out, and 200s may still
		// come in between. 503 then ends the session.
		c.rph.sendHeader(500, 0, 0);
		int jobId;
		while ((jobId = c.next()) != 502) {
			assertTrue(jobId == 200 || jobId == 501);
			if (jobId == 200)
				c.rph.recvPacket200();
		}
		c.rph.sendHeader(503, 0, 0);
		RpvmClient.assertServerEnded(server, port);
		// No child process whose command line contains RpvmRunProcess may outlive the session.
		assertEquals(0, ProcessHandle.current().descendants()
				.filter(h -> h.isAlive() && h.info().commandLine().orElse("").contains("RpvmRunProcess")).count());
	}
}
