/*
 * Stand-in for the congress data server, which can't be had here. Run: java stubs/CongressServer.java <data folder>
 * It listens on port 9999. Per connection it reads the app's request, an object stream holding one byte
 * (0 information, 1 speakers, 2 schedule), answers with one serialized byte[] holding information.txt,
 * speakers.txt or schedule.txt as the data folder holds it at that moment, and closes.
 */
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CongressServer {

    static final String[] FILES = {"information.txt", "speakers.txt", "schedule.txt"};

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args[0]);
        try (ServerSocket server = new ServerSocket(9999)) {
            System.out.println("Congress data server on port 9999, data from " + data.toAbsolutePath());
            while (true) {
                try (Socket socket = server.accept()) {
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    int request = in.read();
                    byte[] text = Files.readAllBytes(data.resolve(FILES[request]));
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(text);
                    out.flush();
                } catch (Exception e) {
                    System.err.println("Request not answered: " + e);
                }
            }
        }
    }
}
