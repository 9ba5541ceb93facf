/*
 * Turns each full HTTP request into a path, first-value query parameters, content type and body
 * bytes for the Router, turns a RuntimeException from it into a 500 text reply, and closes the
 * connection after writing the response.
 */
package teacherstub;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Hands every plain HTTP request (anything that is not Socket.IO) to the Router and writes its
 * reply.
 */
@ChannelHandler.Sharable
class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private final Router router;

    HttpHandler(Router router) {
        this.router = router;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
        QueryStringDecoder decoder = new QueryStringDecoder(request.uri(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> e : decoder.parameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        ByteBuf content = request.content();
        byte[] body = ByteBufUtil.getBytes(content);
        String contentType = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        Router.Reply reply;
        try {
            reply = router.handle(request.method().name(), decoder.path(), params, contentType, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Router.Reply.text(500, "text/plain", e.toString());
        }
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.contentType);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, reply.body.length);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
