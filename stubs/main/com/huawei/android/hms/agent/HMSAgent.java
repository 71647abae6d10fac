// Stand-in for Huawei HMS's HMSAgent (sign-in and billing services are not rebuilt here). It answers on
// the main thread, as the services do: "not signed in" unless a test signs a player in, and unpaid unless
// a test's own call queues another answer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.ArrayDeque;

public final class HMSAgent {
    /** The code of "not signed in" and of "unpaid". */
    public static final int NOT_DONE = -1;

    public static Application application;
    public static boolean connected;
    public static int updateChecks;

    public static void init(Application app) {
        application = app;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        post(() -> {
            connected = true;
            handler.onConnect(0);
        });
    }

    /**
     * The check always answers 0 on the main looper and only counts the call; unlike the HMS
     * agent, it asks nothing of HMS about updates.
     */
    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        post(() -> {
            updateChecks++;
            handler.onResult(0);
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class Game {
        /** The signed-in player, null when none. */
        public static GameUserData player;
        public static boolean floatWindowShown;
        public static GamePlayerInfo savedPlayerInfo;
        private static LoginHandler loginHandler;

        public static void login(final LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            final GameUserData user = player;
            post(() -> handler.onResult(user == null ? NOT_DONE : 0, user));
        }

        /** A test's own call: another player signs in (or out, with null), and the last login hears of it. */
        public static void changePlayer(GameUserData user) {
            player = user;
            if (loginHandler != null) {
                post(loginHandler::onChange);
            }
        }

        /**
         * This only sets a flag, whereas the HMS agent shows its floating window over the
         * activity.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
            savedPlayerInfo = info;
            post(() -> handler.onResult(0));
        }
    }

    public static final class Pay {
        public static PayReq lastPayReq;
        private static final ArrayDeque<Object[]> payAnswers = new ArrayDeque<Object[]>();
        private static final ArrayDeque<Object[]> orderAnswers = new ArrayDeque<Object[]>();

        /** A test's own call: the next pay answers with this code and info. */
        public static void answerNextPay(int retCode, PayResultInfo payInfo) {
            payAnswers.add(new Object[]{retCode, payInfo});
        }

        /** A test's own call: the next order query answers with this code and result. */
        public static void answerNextOrder(int retCode, OrderResult result) {
            orderAnswers.add(new Object[]{retCode, result});
        }

        public static void pay(PayReq payReq, final PayHandler handler) {
            lastPayReq = payReq;
            final Object[] answer = next(payAnswers);
            post(() -> handler.onResult((Integer) answer[0], (PayResultInfo) answer[1]));
        }

        public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
            final Object[] answer = next(orderAnswers);
            post(() -> handler.onResult((Integer) answer[0], (OrderResult) answer[1]));
        }

        /**
         * With nothing queued, every pay and order query answers -1 with null info, and no payment
         * service is reached.
         */
        private static Object[] next(ArrayDeque<Object[]> answers) {
            Object[] answer = answers.poll();
            return answer != null ? answer : new Object[]{NOT_DONE, null};
        }
    }
}
