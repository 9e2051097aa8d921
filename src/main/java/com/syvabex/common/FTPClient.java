package com.syvabex.common;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each connect call makes a new commons-net client. getFile, putFile and getFileSize use ftpClient
 * without a null check, so connect must succeed first.
 */
public class FTPClient {
    String server = "";
    int port = 21;
    org.apache.commons.net.ftp.FTPClient ftpClient;

    public FTPClient() {
    }

    /**
    * Method : FTPClient.connect FTP 접속
    *	@param String pHost   접속 Server IP
    *	@param String pUser   접속 사용자 ID
    *				String pPwd    접속 사용자 Pwd
    * @return boolean
    */
    public boolean connect(String pHost, String pUser, String pPwd) {

        if (pHost == null) return false;
        if (pUser == null) return false;

        try {
            ftpClient = new org.apache.commons.net.ftp.FTPClient();
            this.server = pHost;

            // This overload keeps the current port: 21 by default, or the port last given to the
            // four-argument connect.
            if(connect()==false){return false;}

            if (ftpClient.login(pUser, pPwd)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * Method : FTPClient.connect FTP 접속
    * @param String pHost   접속 Server IP
    			 int    pPort   접속 Port
    *			 String pUser   접속 사용자 ID
    *			 String pPwd    접속 사용자 Pwd
    * @return boolean
    */
    public boolean connect(String pHost, int pPort, String pUser, String pPwd) {
        if (pHost == null) return false;
        if (pUser == null) return false;

        try {
            ftpClient = new org.apache.commons.net.ftp.FTPClient();
            this.server = pHost;
            this.port = pPort;

            if(connect()==false){
            	return false;
            }

            if (ftpClient.login(pUser, pPwd)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * Method : FTPClient.disconnect FTP 접속 해제.
    * @param null
    * @return void
    */
    public void disconnect() {
        if (ftpClient != null) {
            try {
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (Exception ignored) {}
            // The client is cleared even when logout fails, so any later call needs connect again.
            ftpClient = null;
        }
    }

    /**
    * Method : FTPClient.getFile FTP Server로 부터 파일 Down.
    * @param String pRemoteDir  Down 받으려는 File이 위치한 FTP Server Directory
    		 String pRemoteFile Down 받으려는 File
    		 String pLocalFile  Local에 Create할 File
    * @return boolean
    */
    public boolean getFile(String pRemoteDir, String pRemoteFile, String pLocalFile) {

        try {
            System.out.println("cd : "+pRemoteDir);

            if (!ftpClient.changeWorkingDirectory(pRemoteDir)) return false;
        } catch (IOException ioe) {
        	return false;
        }

        System.out.println("LocalFile : "+pLocalFile);

        // An empty local name saves under the remote name, relative to the process working
        // directory.
        if(pLocalFile.length()==0){
            pLocalFile = pRemoteFile;
        }
        try {
        	// Only files found in the listing of pRemoteDir are fetched. A missing file returns
        	// false and creates no local file.
        	if(getFileSize(pRemoteFile) > 0){
	        	System.out.println("download");
	            get(pRemoteFile, pLocalFile);	// Local에 file create
	            return true;
        	}
        } catch (Exception ex) {
             return false;
        }
        return false;
    }

    /**
    * Method : FTPClient.putFile FTP Server로 파일 Up.
    * @param String pRemoteDir  Server File Save Path
    		 String pRemoteFile Server에 Create할  File
    		 String pLocalFile  Local의 Copy From File
    * @return boolean
    */
    public boolean putFile(String pRemoteDir, String pRemoteFile, String pLocalFile) {
        try {
            if (!ftpClient.changeWorkingDirectory(pRemoteDir)) return false;
        } catch (IOException ioe) {
             return false;
        }

        // This check runs after the directory change, so an empty path still leaves the server in
        // pRemoteDir.
        if(pLocalFile.length()==0)
        {
            return false;
        }
        try {
            put(pLocalFile, pRemoteFile);	// Local의 Copy From File
        } catch (Exception ex) {
             return false;
        }

        return true;
    }
    /**
     * Returns 1 when fileName appears in the current working directory listing, and 0 when it does
     * not or the listing fails. It marks presence, not a byte count.
     */
    public long getFileSize(String fileName)
    {
    					long size = 0;
              FTPFile[] files = null;
              try{

		              files =ftpClient.listFiles();

		              for(int i=0; i<files.length; i++)
		              {
		              	String fName = files[i].getName();
		              	if( fName.equals(fileName) )
		              	{
		              			size=1;
		              			return size;
		              	}
		              }
            }catch(IOException e){}
            return size;
    }
    /**
     * commons-net connect does not throw on a refused greeting, so the reply code is checked and
     * the socket is closed unless it is 2xx.
     */
    private boolean connect() {
        try {
            ftpClient.connect(this.server, this.port);
            int reply = ftpClient.getReplyCode();

            if (FTPReply.isPositiveCompletion(reply)) {
                return true;
            } else {
                ftpClient.disconnect();
                return false;
            }
        } catch (IOException ioe) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException ignored) {}
            }
            return false;
        }
    }

    private void get(String source, String target) throws Exception {


    	OutputStream output=null;

    	try{
	    	/* make local file */
		    	File local = new File(target);
		    	// The local file is created before the transfer, so a failed download leaves it
		    	// behind, possibly empty.
		    	output=new FileOutputStream(local);

					/* download file */
						System.out.println(source);

						if (!ftpClient.retrieveFile(source,output))
							throw new IOException("retrieveFile fail : " + source);
    	}
    	finally{

    		try{
	    		output.close();
    		}catch(Exception streamExp){}


    	}


    }

    private void put(String source, String target) throws Exception {

    	InputStream input=null;

    	try{
	    	/* open local file */
					File local = new File(source);
					input=new FileInputStream(local);

				/* upload file */
					if (!ftpClient.storeFile(target,input))
						throw new IOException("storeFile fail : " + target);
    	}
    	finally{
	  	  try{
			    	input.close();
	  	  }catch(Exception streamExp){}

    	}
    }
}
