package standin.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the game's resource file host (the downloader's base URL): serves the files under
 * examples/files at /files/, and the same files at /slow/ after a 2 s wait, as over a slow network.
 */
public final class FileServer {

    static final Path ROOT = Paths.get("examples", "files").toAbsolutePath().normalize();

    private FileServer() {
    }

    public static void register() {
        GameServer.route("/files/", request -> serve(request.path.substring("/files/".length())));
        GameServer.route("/slow/", request -> {
            Thread.sleep(2000);
            return serve(request.path.substring("/slow/".length()));
        });
    }

    private static GameServer.Reply serve(String path) throws Exception {
        Path file = ROOT.resolve(path).normalize();
        if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
            return GameServer.Reply.status(404, "no such file: " + path);
        }
        return new GameServer.Reply(200, "application/octet-stream", Files.readAllBytes(file));
    }
}
