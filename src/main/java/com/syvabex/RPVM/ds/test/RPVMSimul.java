/*
 * Swing test client that connects to a server over a non-blocking client socket, sends analysis
 * requests typed into the input box and logs replies in the central text area. The connect button
 * opens the socket, builds one RPVMProtocolHandler on its channel, and shares that handler with a
 * ReceiveMessage thread before sending header 100. send() uses the same handler, so it only works
 * after a connect. The thread selects with a 10-second timeout, pings while idle, and dispatches
 * each received header by job id, appending results to the same log area.
 */
package com.syvabex.RPVM.ds.test;

import com.syvabex.RPVM.resource.NIOClientSocket;
import com.syvabex.RPVM.resource.NIO_SELECTED_KEY;
import com.syvabex.RPVM.resource.RPVMAnalData;
import com.syvabex.RPVM.resource.RPVMProtocolHandler;
import com.syvabex.common.func.IFuncDate;
import com.syvabex.common.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RPVMSimul extends JPanel {

  private JPanel connPanel = new JPanel();
  private JLabel lip = new JLabel("SERVER > ");
  private JTextField Tip = new JTextField(10);
  private JTextField Tport = new JTextField(5);

  private JPanel cmdPanel = new JPanel(new BorderLayout());
  private JTextArea tField = new JTextArea();
  private JScrollPane scrollPanel1 = new JScrollPane(tField);
  private JButton Bconnect = new JButton("connect");
  private JButton Bdisconnect = new JButton("disconnect");
  private JButton Bsend = new JButton("Pricing");
  private JTextArea tArea = new JTextArea();
  private JScrollPane scrollPanel2 = new JScrollPane(tArea);

  private Socket socket = null;
  private DataInputStream br = null;
  private DataOutputStream bw = null;
  private ReceiveMessage r = null;
  private IFuncDate cdf = new IFuncDate();
  /**
   * Both stay null until a connect succeeds; each connect replaces them and hands the new pair to
   * a new receiver thread.
   */
  NIOClientSocket nsock = null;
  RPVMProtocolHandler rph = null;

  /**
   * Sent as the count in packet 110 when the server answers header 100 with 101.
   */
  private static int processCount = 1;

  /**
   * Places the connection row at the top, the read-only log in the centre and the input box with
   * the send button at the bottom, with the ip and port fields prefilled.
   */
  public RPVMSimul(String ip, String port, String name) throws IOException {

    setLayout(new BorderLayout(10, 10));
    setPreferredSize(new Dimension(800, 600));

    connPanel.add(lip);
    connPanel.add(Tip);
    connPanel.add(Tport);
    connPanel.add(Bconnect);
    connPanel.add(Bdisconnect);

    cmdPanel.add(scrollPanel1);
    cmdPanel.add(Bsend, BorderLayout.EAST);

    tArea.setLineWrap(true);

    add(connPanel, BorderLayout.NORTH);
    add(scrollPanel2, BorderLayout.CENTER);
    add(cmdPanel, BorderLayout.SOUTH);

    tField.setRows(5);
    tArea.setEditable(false);

    Tip.setText(ip);
    Tport.setText(port);

    Bsend.addActionListener(new BsendListener());
    Bconnect.addActionListener(new BconnectListener());
    Bdisconnect.addActionListener(new BdisconnectListener());
  }

  public void tField_actionPerformed(ActionEvent e) {
    String str = tField.getText().trim();
    if (!str.equals("")) {
      send(str);
    }
  }

  /**
   * Returns false only for an empty string; any non-empty input returns true, even when it is
   * rejected or the packet fails, because those outcomes go to the log area instead. The input is
   * split on '@', and the field count picks the request shape.
   */
  public boolean send(String str) {
    if (!str.equals("")) {
      try {
        // These commands end the whole JVM before any packet is built.
        if (str.equalsIgnoreCase("/bye") || str.equalsIgnoreCase("/exit") || str.equalsIgnoreCase("/quit")) {
          System.exit(0);
        }

        RPVMAnalData analData = new RPVMAnalData();
        String[] s0 = Util.split2(str, '@');

        // With six fields the text is sent unchanged, and the fifth field gives the method list.
        if (s0.length == 6) {
          analData.d = str;// input format { " ProdCD@inputString@outputString@calcString@methodNumber@version " };
          analData.prod_cd = s0[0];

          // The value "0,0,0,0" in the method field is widened to all five methods.
          if (s0[4].equals("0,0,0,0")) {
            analData.method = "1,2,3,4,5";
          } else {
            analData.method = s0[4];
          }
          // Needs a prior connect, because rph is null until then; the exception from calling it
          // earlier is caught and printed at the end.
          if (!rph.sendPacket201(analData)) {
            System.out.println("send Fail." + analData.prod_cd);
            tArea.append("\n" + "<SEND> Fail - " + analData.prod_cd);
            tArea.setCaretPosition(tArea.getText().length());
          } else {
            tArea.append("\n" + "<SEND> " + str);
            tArea.setCaretPosition(tArea.getText().length());
            // The input box is cleared only on success, so failed text stays in the box and can be
            // resent.
            tField.setText("");
          }

        } else if (s0.length == 2) {
          analData.d = s0[0] + "@" + s0[1] + "@[RESULT],R_1,R_2,R_3,R_4,R_5@0,0,0,0@1,2,3,4,5@Ver1.1";
          analData.prod_cd = s0[0];

          analData.method = "1,2,3,4,5";

          if (!rph.sendPacket201(analData)) {
            System.out.println("send Fail." + analData.prod_cd);
            tArea.append("\n" + "<SEND> Fail - " + analData.prod_cd);
            tArea.setCaretPosition(tArea.getText().length());
          } else {
            tArea.append("\n" + "<SEND> " + str);
            tArea.setCaretPosition(tArea.getText().length());
            tField.setText("");
          }
        } else if (s0.length == 3) {
          StringBuffer tmpRsltStr = new StringBuffer("[RESULT]");
          String[] tmpArr = s0[2].split(",");

          for (int i = 0; i < tmpArr.length; i++) {
            tmpRsltStr.append(",R_" + tmpArr[i]);

          }
          analData.d = s0[0] + "@" + s0[1] + "@" + tmpRsltStr.toString() + "@0,0,0,0@" + s0[2] + "@Ver1.1";
          analData.prod_cd = s0[0];

          analData.method = s0[2];

          if (!rph.sendPacket201(analData)) {
            System.out.println("send Fail." + analData.prod_cd);
            tArea.append("\n" + "<SEND> Fail - " + analData.prod_cd);
            tArea.setCaretPosition(tArea.getText().length());
          } else {
            tArea.append("\n" + "<SEND> " + str);
            tArea.setCaretPosition(tArea.getText().length());
            tField.setText("");
          }

        } else {
          // Any other field count, such as 1, 4, 5 or 7, only logs the accepted formats and sends
          // nothing.
          tArea.append("\n" + "<ERR> Fail - invailed input data[ {6 or 3 or 2 } != " + s0.length + " ]");
          tArea.append("\n ex{2} - ProdCD@inputString");
          tArea.append("\n ex{3} - ProdCD@inputString@outputString");
          tArea.append("\n ex{6} - ProdCD@inputString@outputString@calcString@methodNumber@version");
          tArea.append("\n");
          tArea.setCaretPosition(tArea.getText().length());
        }

      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Prefixes the line with the current time in milliseconds and moves the caret to the end so the
   * log scrolls to it.
   */
  public void message(String str) {
    String tm = cdf.getCurMilisTime(":");
    tArea.append("\n" + tm + "] " + str);
    tArea.setCaretPosition(tArea.getText().length());
    tField.requestFocus();
  }

  public class BsendListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      // Blank or whitespace-only input is ignored.
      String str = tField.getText().trim();
      if (!str.equals("")) {
        send(str);
      }
    }
  }

  public class BconnectListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      try {
        boolean rtn = false;
        try {
          String serverIp = Tip.getText();
          String port = Tport.getText();
          // A non-numeric port throws here; the inner catch prints the trace and writes nothing to
          // the log area.
          int serverPort = Integer.parseInt(port);
          nsock = NIOClientSocket.createClientSocket();
          if (!nsock.connect(serverIp, serverPort)) {
            tArea.append("\n" + serverIp + "에 접속 실패 했습니다.");
            return;
          } else {
            tArea.append("\n" + serverIp + "에 접속 했습니다.");
          }
          // Registers for reads so that the receiver thread's select reports incoming data.
          nsock.register(SelectionKey.OP_READ);

          // The handler is created only after a successful connect and is shared by send() and the
          // receiver thread.
          rph = new RPVMProtocolHandler(nsock.getClientSocketChannel());
          r = new ReceiveMessage(nsock, rph);
          r.start();

          // Header 100 starts the session; the server's 101 reply is handled by doWork in the
          // receiver thread.
          rtn = rph.sendHeader(100, 0, 0);
          if (!rtn) {
            System.out.println("Sending header packet 100(Start Session) failed.");
            tArea.append("\n" + serverIp + " 분석 준비 명령 실패 했습니다.");
            return;
          } else {
            tArea.setCaretPosition(tArea.getText().length());
          }
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("Exception");
        tArea.append("\n접속에 실패했습니다.");
        tArea.setCaretPosition(tArea.getText().length());
      }
    }
  }

  public class BdisconnectListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      try {
        // Before any connect, r and nsock are null, so the exception path logs the "no connected
        // server" message. The interrupt stops the receive loop at its next check.
        r.interrupt();
        nsock.closeClientSocket();

        tArea.append("\n연결이 종료되었습니다.");
        tArea.setCaretPosition(tArea.getText().length());
      } catch (Exception e) {
        tArea.append("\n접속된 서버가 없습니다.");
        tArea.setCaretPosition(tArea.getText().length());
      }
    }
  }

  /**
   * Starts with the loopback defaults, replaces the ip with the first non-loopback address found,
   * then lets command-line arguments override the ip and the port.
   */
  public static void main(String[] args) {
    String port = "15678";
    String ip = "127.0.0.1";
    String name = "Hello.";

    // Get my IP (excluding Loopback and IPv6 address)
    try {
      boolean isLoopBack = true;
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface ni = en.nextElement();

        if (ni.isLoopback())
          continue;

        for (Enumeration<InetAddress> inetAddresses = ni.getInetAddresses(); inetAddresses.hasMoreElements();) {
          InetAddress ia = inetAddresses.nextElement();
          // The dot test keeps IPv4 text forms and skips IPv6 addresses, which use colons.
          if (ia.getHostAddress() != null && ia.getHostAddress().indexOf(".") != -1) {
            ip = ia.getHostAddress();
            isLoopBack = false;
            break;
          }
        }

        // Stops at the first interface that yielded an address.
        if (!isLoopBack)
          break;
      }

    } catch (SocketException e) {
      e.printStackTrace();
    }

    JFrame f = new JFrame("RPVM Client");
    try {
      if (args.length > 0) {
        ip = args[0];
        if (args.length > 1) {
          port = args[1];
        }
      }
      f.getContentPane().add(new RPVMSimul(ip, port, name), BorderLayout.CENTER);
    } catch (IOException e) {
      // An IOException from building the panel ends the JVM with status -1.
      System.exit(-1);
    }
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    f.pack();
    f.setVisible(true);
  }

  /**
   * Holds its own references to the socket and handler it was given, so a reconnect creates a
   * separate thread that does not touch the old session.
   */
  class ReceiveMessage extends Thread {
    NIOClientSocket nsock = null;
    RPVMProtocolHandler rph = null;
    IFuncDate cdf = new IFuncDate();

    public ReceiveMessage(NIOClientSocket nsock, RPVMProtocolHandler rph) {
      this.nsock = nsock;
      this.rph = rph;
    }

    public void run() {
      NIO_SELECTED_KEY type;
      // Counts consecutive select timeouts; any read resets it to 0.
      int timeOutCnt = 0;

      while (!interrupted()) {
        type = nsock.select(10000);
        if (type == NIO_SELECTED_KEY.OP_TIMEOUT) {
          // Each timeout sends a ping 900 first. The counter goes from 0 to 7 over seven timeouts,
          // and the eighth timeout in a row sends its ping and then ends the loop, after about 80
          // seconds of silence.
          if (!rph.sendHeader(900, 0, 0)) { // sending Ping packet
            System.out.println("sending Ping packet failed...");
            break;
          } else {
            if (timeOutCnt > 6) {
              break;
            } else {
              timeOutCnt++;
            }
          }
        }
        // Timeouts and any other key type skip header processing.
        if (type != NIO_SELECTED_KEY.OP_READ) {
          continue;
        }
        timeOutCnt = 0;

        // Any false from doWork ends the session, and the logged text is the same whatever the
        // reason.
        if (!doWork(nsock, rph)) {
          tArea.append("\n서버가 지금 분석 중 입니다. 다음에 연결 하세요.");
          tArea.setCaretPosition(tArea.getText().length());
          break;
        }
      } // while
      // Closes the socket once the loop ends; errors while closing are ignored.
      try {
        nsock.closeClientSocket();
        nsock = null;
      } catch (Exception e) {
      }
    } // run()

    /**
     * Reads one header and reacts by job id. A false return ends the session, and true keeps the
     * loop going.
     */
    private boolean doWork(NIOClientSocket nsock, RPVMProtocolHandler rph) {
      try {
        boolean rtn = rph.recvHeader();
        if (!rtn) { // failed
          System.out.println("Reading header failed. Session will be closed");
          return false;
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
        return false;
      }

      int jobId = rph.m_hdr.jobId;
      boolean rtn;

      switch (jobId) {
        case 101: // 서버에서 started 보냄
          // A non-zero result in the 101 reply means the server is busy, so the session ends.
          if (rph.m_hdr.result != 0) {
            System.out.println("Server is doing another job...");
            return false;
          }

          // 101에 대한 응답으로, 110패킷 보냄
          rtn = rph.sendPacket110(processCount);
          if (!rtn) {
            System.out.println("110 Packet send failed...");
            return false;
          }
          break;

        case 501: // Ack
          System.out.println("Ack received by sending packet 500");
          break;

        case 502: // 서버에서 pkt 110에 대한 처리 끝나면 502보냄
          // The 503 reply carries, as its third header value, the size of the packet 110 kept in
          // the handler.
          rtn = rph.sendHeader(503, 0, rph.m_p110.getSize());
          if (!rtn) {
            System.out.println("503 Packet send failed");
            return false;
          }
          System.out.println("Job end.");
          break;

        case 200: // 서버에서 data packet 200보냄
          try {
            // The handler reads and keeps the 200 payload; nothing from it is shown here.
            rtn = rph.recvPacket200();
            if (!rtn) {
              System.out.println("200Packet recv failed");
              return false;
            }
          } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
          }
          break;

        case 202: // 서버에서 data packet 202 보냄
          try {
            rtn = rph.recvPacket202();
            if (!rtn) {
              System.out.println("202 Packet recv failed");
              return false;
            }
          } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
          }

          // The 202 result line is printed, then logged together with its elapsed time.
          System.out.println("[recv]Res line[" + rph.m_p202.analData.lineNo + "]" + rph.m_p202.analData.d);

          tArea.append("\n\n" + "<RECV> " + rph.m_p202.analData.d);
          tArea.append("\n - ElapsedTime = " + rph.m_p202.analData.elapsedTime + " msec \n");
          tArea.setCaretPosition(tArea.getText().length());

          break;

        case 900: // Ping packet
          // Answers the server's ping 900 with 901.
          if (!rph.sendHeader(901, 0, 0)) { // 901 보냄
            System.out.println("Header 901 send failed... Session will be closed");
            return false;
          }
          break;
        // Unknown job ids are ignored and the session continues.
        default:
          break;
      } // switch

      return true;
    } // doWork()
  } // ReceiveMessage class
}
