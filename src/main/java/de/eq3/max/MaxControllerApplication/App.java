package de.eq3.max.MaxControllerApplication;

import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class App {
	public static final String ExitMessage = "Exit";
	public static final String AliveMessage = "Alive"; 
	private URL url;
	
	/**
	 * Entry Point of Application
	 * @param args - Calling Arguments
	 */
	public static void main(String[] args) {
		new App().run(args);
    }
	
	/**
	 * Sends a message to the local MAX! ControllerApplication
	 * @param args either "Exit" to stop the Application, "Alive" to ping it, or nothing to do nothing 
	 */
	public void run(String[] args) {
		HttpURLConnection connection = null;
        try {
        	// Retrieve the port from application settings
        	String port = SettingsProvider.getServerSettings().getPort();
        	// A null port falls back to 8080.
        	if(port != null) {
        		url = new URL("http://localhost:" + port + "/controller");
        	} else {
        		// if there is a problem with the settings fall back to standard port
        		url = new URL("http://localhost:8080/controller");
        	}
        	
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoOutput(true);
			// The argument is compared ignoring case. With no argument or any other word, no
			// request body is written.
			if (args.length > 0 && args[0].equalsIgnoreCase(ExitMessage)) {
				try {
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
					bw.write(ExitMessage);
					bw.newLine();
					bw.flush();
					bw.close();
					// Reading from the response makes the connection actually send the request and
					// wait for the controller's answer.
					connection.getInputStream().read();
				} catch (Exception e) {
					// Any failure to send or read, such as no controller listening, prints the
					// exit text and ends the process with status 1.
					System.out.println(ExitMessage);
					System.exit(1);
				}
			} else if(args.length > 0 && args[0].equalsIgnoreCase(AliveMessage)) {
				try {
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
					bw.write(AliveMessage);
					bw.newLine();
					bw.flush();
					bw.close();
					connection.getInputStream().read();					
				} catch (Exception e) {
					System.out.println(ExitMessage);
					System.exit(1);
				}
			}
        }
		catch (IOException e) {

		}
		finally {
			// Disconnect runs whether or not a message was sent or an error occurred.
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
}
