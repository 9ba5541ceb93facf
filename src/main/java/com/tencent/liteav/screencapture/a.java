/*
 * Runs a frame loop on its own HandlerThread. A start call records size and frame rate, opens a
 * new session on a fresh thread and sends message 100, whose handler builds the GL objects, an
 * input texture and a Surface around it. Frames arriving on that SurfaceTexture lead to message
 * 102, which paces output to the requested rate, renders the texture and reports the result to a
 * weakly held callback. The counter e tags each session; stopping raises it, so queued messages of
 * the old session are dropped, while message 101 still runs to release GL objects and quit the
 * thread. Every method that reads or replaces the handler field does so while holding the outer
 * object's lock.
 */
package com.tencent.liteav.screencapture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.tencent.liteav.basic.d.e;
import com.tencent.liteav.basic.d.f;
import com.tencent.liteav.basic.d.g;
import com.tencent.liteav.basic.d.h;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLContext;

public class a {
    /**
     * 主线程handler
     */
    protected Handler a_3 = null;
    /**
     * 编码线程
     */
    protected volatile HandlerThread b_3 = null;
    /**
     * encode线程的handler
     */
    protected volatile a_2 c = null;
    /**
     * 回调接口
     */
    protected volatile WeakReference<c> d = null;
    // 编码参数
    /**
     * 会话id 每次start或stop都会更新
     */
    protected volatile int e = 0;
    /**
     * 编码宽
     */
    protected int f_3 = 720;
    /**
     * 编码高
     */
    protected int g_3 = 1280;
    /**
     * 编码帧率
     */
    protected int h_3 = 20;

    /**
     * 是否输出帧
     */
    protected boolean i = false;

    /**
     * 停止时通过回调返回的对象
     */
    private Object j = null;

    /**
     * 构造函数，初始化SDK，主线程handler
     *
     * @param context context
     */
    public a(Context context) {
        a_3 = new Handler(Looper.getMainLooper());
        // b.a().a(context) is called only on API 21 and later, the same threshold below which
        // start refuses to run.
        if (Build.VERSION.SDK_INT >= 21) {
            b.a().a(context);
        }
    }

    /**
     * The size and rate are stored before the version check, so they are kept even when starting
     * is refused. Below API 21 it returns 20000004 and also reports that code through the status
     * callback with a null context. Otherwise it returns 0, and setup success or failure is
     * reported later from the worker thread.
     */
    public int a(int width, int height, int frameRate) {
        int result = 0;
        this.f_3 = width;
        this.g_3 = height;
        this.h_3 = frameRate;

        if (Build.VERSION.SDK_INT < 21) {
            result = 20000004;
            a(result, (EGLContext) null);
        } else {
            a();
        }

        return result;
    }

    /**
     * The object stored here is handed back to the callback by the stop handler, so it is set
     * before b() queues the stop message.
     */
    public void a(Object extra) {
        this.j = extra;
        b();
    }

    public void a(final boolean enabled) {
        final a_2 handler = c;
        if (handler != null) {
            // With a worker present, the change is posted so the worker's own thread writes the
            // flag that c(Message) reads there. Without a worker, the field is written directly
            // and is seen by the next session.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    a.this.i = enabled;
                }
            });
        } else {
            this.i = enabled;
        }
    }

    public void a(c callback) {
        // Only a weak reference is held, so the caller must keep its own reference; once the
        // listener is collected, callbacks stop without notice.
        this.d = new WeakReference<c>(callback);
    }

    public void a(com.tencent.liteav.basic.c.a listener) {
        b.a().a(listener);
    }

    protected void a() {
        // Ends any running session first. Then, under the lock, it creates the thread and handler,
        // raises e and tags the handler with it, and copies the size plus a frame rate clamped to
        // at least 1, so the pacing division never divides by zero.
        b();

        synchronized (this) {
            b_3 = new HandlerThread("HWVideoEncoder");
            b_3.start();
            c = new a_2(b_3.getLooper(), this);
            ++e;
            c.a_3 = e;
            c.e = f_3;
            c.f_3 = g_3;
            c.g_3 = h_3 >= 1 ? h_3 : 1;
        }
        // Sent after the lock is released, through a helper that takes the lock again.
        a(100);
    }

    protected void b() {
        synchronized (this) {
            // Raising e first makes every message still queued for the old handler stale, except
            // 101.
            ++e;
            if (null != c) {
                final HandlerThread thread = this.b_3;
                final a_2 handler = this.c;
                // The stop message is sent while c is still set, because the send helpers drop
                // messages when c is null; the fields are cleared only afterwards. The runnable
                // captures the old thread and handler, so it quits the right thread even if a new
                // session has started.
                a(101, new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            b.a().b(handler);
                        }

                        if (Build.VERSION.SDK_INT >= 18) {
                            thread.quitSafely();
                        } else {
                            thread.quit();
                        }
                    }
                });
            }
            c = null;
            b_3 = null;
        }
    }

    protected c c() {
        // Returns null both when no callback was registered and when it has been garbage
        // collected.
        return d == null ? null : d.get();
    }

    protected void a(int what, long delayMillis) {
        // Holding the lock keeps the send helpers from racing with start or stop replacing c; with
        // no current handler the message is dropped.
        synchronized (this) {
            if (null != c) {
                c.sendEmptyMessageDelayed(what, delayMillis);
            }
        }
    }

    protected void a(int what) {
        synchronized (this) {
            if (null != c) {
                c.sendEmptyMessage(what);
            }
        }
    }

    protected void a(int what, Runnable task) {
        synchronized (this) {
            if (null != c) {
                Message msg = new Message();
                msg.what = what;
                // The Runnable travels in msg.obj and is run by handleMessage after the case for
                // what has finished.
                msg.obj = task;
                c.sendMessage(msg);
            }
        }
    }

    // 回调
    protected void a(int status, EGLContext ctx) {
        // No callback is made when none is alive. From start's version check this runs on the
        // caller's thread; otherwise it runs on the worker.
        c callback = this.c();
        if (callback == null) return;
        callback.a(status, ctx);
    }

    // 回调
    protected void a(int srcTexture, int dectTexture, int width, int height, long ts) {
        c callback = this.c();
        if (callback == null) return;
        callback.a(srcTexture, dectTexture, width, height, ts);
    }


    // 事件处理
    protected class a_2 extends Handler {
        // 编码相关
        public int a_3 = 0;
        /**
         * OpenGL的输入纹理
         */
        public int[] b_3 = null;
        /**
         * The Surface wraps SurfaceTexture d, which wraps texture b_3[0]; all three are built in
         * a() and released together in c().
         */
        public Surface c = null;
        public SurfaceTexture d = null;
        /**
         * Output width and height, copied from the outer object when the session starts.
         */
        public int e = 720;
        public int f_3 = 1280;
        /**
         * Target frame rate; start and message 103 both clamp it to at least 1.
         */
        public int g_3 = 25;
        /**
         * Whether the pacing base time has been set since the SurfaceTexture was last released.
         */
        protected boolean h_3 = false;
        /**
         * Frames emitted since base time j, which is in nanoseconds.
         */
        protected long i = 0;
        protected long j = 0;
        protected com.tencent.liteav.basic.d.b k = null;
        protected e l = null;
        /**
         * Receives the 4x4 transform matrix from the SurfaceTexture on each frame.
         */
        float[] m = new float[16];

        /**
         * 构造函数
         *
         * @param looper 事件循环
         * @param owner  所属对象
         */
        public a_2(Looper looper, a owner) {
            super(looper);
        }

        /**
         * 消息处理
         *
         * @param msg 消息内容
         */
        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                return;
            }

            // 丢弃过期会话的消息，停止消息除外
            if (a_3 != a.this.e && 101 != msg.what) {
                // A handler from an ended session ignores everything except stop. For example, a
                // handler tagged 1 sees e become 2 after stop, so its queued 102 ticks are
                // dropped.
                return;
            }

            switch (msg.what) {
                case 100:
                    a(msg);
                    break;
                case 101:
                    b(msg);
                    break;
                case 102:
                    c(msg);
                    break;
                case 103:
                    d(msg);
                    break;
                default:
                    break;
            }

            // The Runnable attached to a stop message runs after b(Message), so the thread quits
            // only after the GL objects are released.
            if (msg != null && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }

        /**
         * Resets the pacing counters, then builds the resources. On failure it releases what was
         * built, ends the session (which queues 101 to this same handler, where teardown repeats
         * without effect) and reports 20000003. On success it reports 0 with the EGLContext from
         * k.c().
         */
        protected void a(Message msg) {
            // 清理pts
            i = 0;
            j = 0;

            // 初始化GLES环境
            if (!a()) {
                b();
                a.this.b();
                a.this.a(20000003, (EGLContext) null);
                return;
            }

            a.this.a(0, k.c());
        }

        /**
         * Hands the object saved by the outer a(Object) to the callback, then releases the GL
         * resources.
         */
        protected void b(Message msg) {
            c callback = a.this.c();
            if (callback != null) {
                callback.a(a.this.j);
            }
            b();
        }

        protected void c(Message msg) {
            // Reschedules itself 5 ms ahead on every tick, even while output is disabled, so
            // polling continues as long as the session is current.
            a.this.a(102, 5L);

            if (!a.this.i) {
                return;
            }

            // 算好pts
            if (!h_3) {
                // 视频的pts从0开始
                i = 0;
                // The first enabled tick only sets the base time and emits nothing.
                j = System.nanoTime();
                h_3 = true;
                return;
            } else {
                long now = System.nanoTime();

                //控制帧率
                long nextFrameTime = j + (i * (long) 1000 * 1000 * 1000 / g_3);
                // Frame i is due i/g_3 seconds after the base. At 20 fps, frame i = 3 is due 150
                // ms after j; earlier ticks return without latching the texture.
                if (now < nextFrameTime) {
                    return;
                }

                // j is zero here only after message 103 reset pacing while h_3 stayed true; the
                // due time was then 0, so this tick becomes the new base.
                if (j == 0) {
                    // 视频的pts从0开始
                    j = now;
                } else {
                    //超过一秒重置pts
                    if (now > (j + (long) 1000 * 1000 * 1000)) {
                        // 视频的pts从0开始
                        i = 0;
                        // Rebasing after more than a second stops a late stream from emitting a
                        // burst of catch-up frames on every 5 ms tick until i reaches the elapsed
                        // time.
                        j = now;
                    }
                }
            }

            i++;

            // After teardown these are null, so the tick only advances the frame count.
            if (d == null || b_3 == null) {
                return;
            }

            // updateTexImage latches the newest frame into texture b_3[0]; getTransformMatrix must
            // follow it to get the matrix for that frame.
            d.updateTexImage();
            d.getTransformMatrix(m);

            // 设置纹理变换矩阵
            l.a(m);

            GLES20.glViewport(0, 0, e, f_3);
            // The texture id returned by l.a(b_3[0]) is forwarded as the output, together with the
            // output size and a tick timestamp.
            int outTexture = l.a(b_3[0]);

            a.this.a(0, outTexture, e, f_3, TXCTimeUtil.getTimeTick());
        }

        protected void d(Message msg) {
            if (msg == null) {
                return;
            }
            // Message 103 carries the new rate in arg1; 0 or a negative value becomes 1, and
            // zeroed counters make the next tick rebase.
            this.g_3 = msg.arg1 >= 1 ? msg.arg1 : 1;
            i = 0;
            j = 0;
        }

        /**
         * Each failure returns false with part of the resources already created, and the caller's
         * b() releases them.
         */
        protected boolean a() {
            // 创建GLES环境
            k = com.tencent.liteav.basic.d.b.a(null, null, null, e, f_3);
            if (null == k) {
                return false;
            }

            // 申请OpenGL输入纹理和Surface
            b_3 = new int[1];
            b_3[0] = f.b();
            // A texture id of 0 or below from f.b() counts as failure.
            if (b_3[0] <= 0) {
                b_3 = null;
                return false;
            }
            d = new SurfaceTexture(b_3[0]);
            c = new Surface(d);
            d.setDefaultBufferSize(e, f_3);
            d.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // At 30 fps or more, a new frame triggers an immediate 102 tick; below that,
                    // the tick is delayed 5 ms.
                    if (g_3 >= 30) {
                        a.this.a(102);
                    } else {
                        a.this.a(102, 5L);
                    }
                }
            });

            // 创建顶点纹理渲染器
            l = new e();
            if (!l.c()) {
                return false;
            }
            l.a(true);
            l.a(e, f_3);
            l.a(h.e,
                    h.a(g.NORMAL,
                            false,
                            false));

            // 编码器输入Surface绑定为OpenGL输入纹理
            b.a().a(c, e, f_3);

            return true;
        }

        /**
         * Releases in reverse order of creation: the textures and surfaces, then l, then k. Each
         * step checks for null, so a second call has no effect.
         */
        protected void b() {
            // 销毁输入纹理
            c();
            // 关闭renderer
            if (null != l) {
                l.e();
                l = null;
            }
            // 销毁GLES环境
            if (null != k) {
                k.b();
                k = null;
            }
        }

        protected void c() {
            // The listener is removed before release, so this SurfaceTexture queues no further
            // ticks. Clearing h_3 makes the next session's first enabled tick set a new base.
            if (d != null) {
                d.setOnFrameAvailableListener(null);
                d.release();
                h_3 = false;
                d = null;
            }
            b.a().a(c);
            if (null != c) {
                c.release();
                c = null;
            }

            // 销毁上一个输入纹理
            if (null != b_3) {
                GLES20.glDeleteTextures(1, b_3, 0);
                b_3 = null;
            }
        }
    }
}
