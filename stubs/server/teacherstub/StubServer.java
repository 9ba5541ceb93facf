package teacherstub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelPipeline;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Stand-in for every server the app talks to (see README, "stubs/"): the teacher API, the pages
 * and files it serves, the recorder vendor's API and the live whiteboard's Socket.IO server, all on
 * one port of this machine. Data lives in memory and starts from the seed in Data.
 *
 * Usage: java teacherstub.StubServer [port [console-file]]   (default 18080; with a file, what the
 * server prints, such as the SMS codes it sends, goes there, flushed line by line)
 */
public class StubServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        if (args.length > 1) {
            System.setOut(new PrintStream(new FileOutputStream(args[1]), true, "UTF-8"));
        }
        Data data = Data.seeded();
        final Router router = new Router(data, "http://127.0.0.1:" + port);
        AccountApi.register(router);
        WeikeApi.register(router);
        VendorApi.register(router);
        QaApi.register(router);
        HubApi.register(router);
        YunApi.register(router);
        ClassroomApi.register(router);
        ReplayApi.register(router);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A run right after another one must not fail on the last run's closed connections.
        config.getSocketConfig().setReuseAddress(true);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(64 << 20);
        config.setMaxFramePayloadLength(64 << 20);
        // Closed Socket.IO connections leave the port in TIME_WAIT; a rerun must still bind it.
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "teacher-api", new HttpHandler(router));
            }
        });
        LiveApi.register(router, new WhiteboardHub(server, data));
        server.start();
        System.out.println("stub server listening on " + router.baseUrl);
    }
}
