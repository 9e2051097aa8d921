package com.syvabex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class CommonUtil {

	/**
	* Method : CommonUtil.FileCopy 파일 Copy
	* @param File FromFile Copy From 파일
	* @param File ToFile  파일 Create
	* @return boolean
	*/	
	public static boolean FileCopy(File FromFile,File ToFile)
	{
		boolean Rslt=true;

		FileInputStream  InStream      = null;
		FileOutputStream OutStream     = null;

		FileChannel FCin  = null;
		FileChannel FCout = null;

		try
		{
			InStream  = new FileInputStream(FromFile);
			OutStream = new FileOutputStream(ToFile);

			FCin  = InStream.getChannel();
			FCout = OutStream.getChannel();

			// Size is read once, so bytes added to the source after this point are not copied. An
			// empty source still creates an empty ToFile and returns true.
			long size = FCin.size();

			for (long pos = 0; pos < size; )	// transferTo 는 한 번에 다 옮기지 않을 수 있음
				pos += FCin.transferTo(pos, size - pos, FCout);
		}
		catch(Exception ex)
		{
			// Any failure returns false, and ToFile may already exist truncated or partly written.
			Rslt=false;
		}
		finally
		{
			try
			{
				// All four closes share one try, so a failing close skips the ones after it.
				if (FCout != null) FCout.close();
				FCout = null;

				if (FCin != null) FCin.close();
				FCin  = null;

				if (OutStream != null) OutStream.close();
				OutStream = null;

				if (InStream != null) InStream.close();
				InStream  = null;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return Rslt;
	}
}
