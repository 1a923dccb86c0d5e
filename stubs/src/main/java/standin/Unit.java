/*
 * Stand-in for the unit, the test instrument that runs the uploaded scripts and images: a device
 * these machines lack. It serves FTP on an in-memory file system holding /tffs0/Library/
 * (MockFtpServer's FakeFtpServer; an empty user name logs in anonymously) and answers the
 * remote-control line protocol on its command port, one "OK text" or "ERR text" line a command,
 * checking each command against that file system and its own state. It logs each command.
 *
 * Start: java -cp stubs/target/stubs-1.0-jar-with-dependencies.jar standin.Unit [COMMAND_PORT [FTP_PORT]]
 * The ports default to the replacement library's (com.ixvodex.std and com.ixvodex.ftp).
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import com.ixvodex.ftp.FtpConnect;
import com.ixvodex.std.SocketConnection;

public class Unit {
	private static final String SCRIPTS = "/tffs0/Library/Scripts/";

	private final FakeFtpServer ftp = new FakeFtpServer();
	private final ServerSocket commandSocket;
	private final List<String> commands = new ArrayList<>();
	private String loadedScript;
	private boolean running;
	private boolean paused;
	private String imagePath;
	private String loadedImage;

	public Unit(int commandPort, int ftpPort) throws IOException, InterruptedException {
		UserAccount anonymous = new UserAccount("anonymous", "", "/");
		anonymous.setPasswordRequiredForLogin(false);
		ftp.addUserAccount(anonymous);
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/tffs0/Library"));
		ftp.setFileSystem(files);
		ftp.setServerControlPort(ftpPort);
		ftp.start();
		while (!ftp.isStarted())
			Thread.sleep(10);
		commandSocket = new ServerSocket(commandPort, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptConnections, "unit commands");
		accept.setDaemon(true);
		accept.start();
	}

	public int getCommandPort() {
		return commandSocket.getLocalPort();
	}

	public int getFtpPort() {
		return ftp.getServerControlPort();
	}

	public FakeFtpServer getFtpServer() {
		return ftp;
	}

	public synchronized List<String> getCommands() {
		return new ArrayList<>(commands);
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	public void stop() throws IOException {
		commandSocket.close();
		ftp.stop();
	}

	private void acceptConnections() {
		while (!commandSocket.isClosed()) {
			try {
				Socket socket = commandSocket.accept();
				new Thread(() -> serve(socket), "unit connection").start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket connection = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(connection.getOutputStream(), true, StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				String reply = answer(line);
				System.out.println("Unit got \"" + line + "\", replied \"" + reply + "\"");
				out.print(reply + "\n");
				out.flush();
			}
		} catch (IOException e) {
			System.out.println("Unit connection closed: " + e.getMessage());
		}
	}

	synchronized String answer(String command) {
		commands.add(command);
		String[] words = command.split(" ", 2);
		String argument = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "SCRX:LOAD":
			if (!ftp.getFileSystem().isFile(SCRIPTS + argument))
				return "ERR no script " + SCRIPTS + argument;
			loadedScript = argument;
			running = false;
			paused = false;
			return "OK loaded " + argument;
		case "SCRX:EXEC":
			if (loadedScript == null)
				return "ERR no script loaded";
			running = true;
			paused = false;
			return "OK running " + loadedScript;
		case "SCRX:PAUSE":
			if (!running)
				return "ERR no script running";
			paused = true;
			return "OK paused " + loadedScript;
		case "SCRX:STOP":
			running = false;
			paused = false;
			return "OK stopped";
		case "IMGP":
			imagePath = argument;
			return "OK image folder " + argument;
		case "IMGL":
			if (imagePath == null || !ftp.getFileSystem().isFile(imagePath + argument))
				return "ERR no image " + imagePath + argument;
			loadedImage = imagePath + argument;
			return "OK loaded " + loadedImage;
		case "IMGU":
			if (loadedImage == null)
				return "ERR no image loaded";
			return "OK showing " + loadedImage;
		default:
			return "ERR unknown command " + command;
		}
	}

	public static void main(String[] args) throws Exception {
		Unit unit = new Unit(args.length > 0 ? Integer.parseInt(args[0]) : SocketConnection.getPort(),
				args.length > 1 ? Integer.parseInt(args[1]) : FtpConnect.getPort());
		System.out.println("Unit stand-in: commands on 127.0.0.1:" + unit.getCommandPort() + ", FTP on port " + unit.getFtpPort());
	}
}
