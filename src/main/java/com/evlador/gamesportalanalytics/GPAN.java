package com.evlador.gamesportalanalytics;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper class for the Games Portal Analytics API
 */
public class GPAN {

    //URL that holds the correct environment to be sending event info to
    private static String url;

    //One request queue for every event and retry, made on the first send
    private static RequestQueue queue;



    /**
     * Sets the correct environment to be sending event info to
     *
     * @param env - the environment to send event info to (1 for dev, 2 or 3 for prod, anything else for dev)
     * @return the URL of the environment to be sending event info to
     */
    public static String gpanSetEnv(int env) {
        // The URL is one static field shared by every caller, so the last call wins. Retries read
        // the field when they run, so a later call here also redirects any retry still waiting to
        // fire.
        switch (env) {
            case 1:
                url = "https://dev.events-api.example/v1";
            break;
            // Values 2 and 3 select the same production URL.
            case 2:
                url = "https://prod.events-api.example/v1";
            break;
            case 3:
                url = "https://prod.events-api.example/v1";
            break;
            // Any value other than 1, 2 or 3, including 0 and negatives, falls back to the dev
            // URL.
            default:
                url = "https://dev.events-api.example/v1";
            break;
        }

        // The result is never null or empty, so after any call to this method the environment
        // check in the send path always passes.
        return url;
    }

    //Sends event info to the API, retrying up to three times with a growing delay on error
    private static void gpanSendEvent(final String userId,
                               final String gameId,
                               final String event,
                               final String message,
                               final String type,
                               final Context context,
                               final int retry,
                               final int value
                               ) throws EnvNotSetException {

        // This is the only guard against sending before setup. It runs on every attempt, including
        // each retry, before any request is built.
        if(url == null || url.isEmpty()) throw new EnvNotSetException("Set Environment using 'gpanSetEnv(int Env)' before sending analytics info. Refer to README documentation.");

            // Every field is sent as a string. String.valueOf on a null argument yields the text
            // "null", so a null ID reaches the API as that literal word rather than as a JSON null
            // or a missing key.
            JSONObject jsonBody = null;
            try {
                jsonBody = new JSONObject();
                jsonBody.put("userID", String.valueOf(userId));
                jsonBody.put("gameID", String.valueOf(gameId));
                jsonBody.put("event", String.valueOf(event));
                jsonBody.put("message", String.valueOf(message));
                jsonBody.put("type", String.valueOf(type));
                jsonBody.put("value", String.valueOf(value));
            } catch (JSONException e) {
                // If a put ever threw, the request would still go out with only the fields added
                // before the failure, and no exception reaches the caller.
                e.printStackTrace();
            }


        // The queue is built once, from the application context, and serves every later attempt.
        // A pending retry holds a reference to the context until it runs.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        // The request is only queued here, and the method returns before any network traffic.
        // Callers learn nothing about success or final failure.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    // A successful response is ignored and ends the attempt chain.
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    // Volley delivers errors on its response thread, the main thread by default.
                    // The no-argument Handler below binds to that thread's looper, so the retry
                    // runs there too.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        Handler handler = new Handler();
                        // retry counts earlier attempts: the first attempt is 0 and retries are 1
                        // to 3, so one event is tried at most four times. After the fourth failure
                        // the error is dropped without notice.
                        if (retry < 3) {
                            // Retry 0 fails and waits 0 ms. Retry 1 fails and waits 500 * 2^1 =
                            // 1000 ms. Retry 2 fails and waits 500 * 2^2 = 2000 ms. That adds 3000
                            // ms in all before the last try.
                            int delay = 0;
                            // Without this guard the first retry would wait 500 * 2^0 = 500 ms
                            // instead of going out at once.
                            if (retry > 0)
                            delay = (int) (500 * Math.pow(2, retry));

                            // The retry recurses with the same arguments and retry plus one. It
                            // rebuilds the body and re-reads the current URL.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        gpanSendEvent(userId, gameId, event, message, type, context, retry + 1, value);
                                    } catch (EnvNotSetException e) {
                                        // Reached only when the URL check fails on a retry. That
                                        // ends the chain with nothing but a printed stack trace.
                                        e.printStackTrace();
                                    }
                                }
                            }, delay);
                        }
                    }
                })
                {
                    // Headers are built fresh for every attempt, retries included.
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("x-api-key", "YOUR_API_KEY");
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }
                };

        queue.add(jsonObjectRequest);


    }

    //Sends event info to the API as a first attempt
    private static void gpanSendEvent(final String userId,
                               final String gameId,
                               final String event,
                               final String message,
                               final String type,
                               final Context context,
                               final int value
    ) throws EnvNotSetException {

        // Entry point for every public event. Starting at 0 gives an immediate first attempt
        // followed by up to three retries.
        gpanSendEvent(userId, gameId, event, message, type, context, 0, value);
    }

    /**
     * Event to track when a user visits a game's landing page
     *
     * @param userId the ID of the user who triggered the event
     * @param gameId the game ID of the game that the event relates to
     * @param context Context

     */
    public static void gpanSendEventGamePageVisit(final String userId,
                                           final String gameId,
                                           final Context context) throws EnvNotSetException {

        // Each public method logs its own name under the GPAN tag before sending, even when the
        // send then throws for an unset environment.
        Log.d("GPAN", "gpanSendEventGamePageVisit");

        // The message embeds userId and gameId by concatenation, so null values appear in it as
        // the text "null".
        gpanSendEvent(userId,
                gameId,
                "gamePageVisit",
                userId + " has viewed the page for game: " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user adds a positive or negative review to a game
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param ratings  a list of the positive, negative, or neutral ratings the user left for the game (exciting, boring, easy, etc.)
     * @param overallRating the overall rating the user left for the game (positive, negative or neutral)
     * @param context  Context
     */
    public static void gpanSendEventReviewAdded(final String userId,
                                         final String gameId,
                                         final ArrayList<String> ratings,
                                         final String overallRating,
                                         final Context context) throws EnvNotSetException {

        // Sends one event per recognised adjective, then at most one for the overall rating.
        // Nothing is batched, and each event has its own retry chain.
        Log.d("GPAN", "gpanSendEventReviewAdded");

        // A null list or a null element throws NullPointerException. An empty list skips straight
        // to the overall rating. With no environment set, the exception surfaces at the first
        // matching send and no later event is sent.
        for (int i = 0; i < ratings.size(); i++) {

            // Matching is case-insensitive against eight fixed adjectives. Any other value sends
            // nothing, and a repeated adjective sends its event again each time it appears.
            String ratingsAdj = ratings.get(i);

            // The adjective tests are mutually exclusive, so each element yields at most one
            // event. The event name has fixed capitalisation, while the message keeps the caller's
            // own spelling.
            if(ratingsAdj.equalsIgnoreCase("awesome")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewAwesome",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("exciting")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewExciting",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("challenging")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewChallenging",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("beautiful")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewBeautiful",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("awful")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewAwful",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("boring")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewBoring",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("easy")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewEasy",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

            if(ratingsAdj.equalsIgnoreCase("ugly")){
                gpanSendEvent(
                        userId,
                        gameId,
                        "ReviewUgly",
                        userId + " has added a review for game: " + gameId + ": " + ratingsAdj,
                        "game",
                        context,
                        0
                );
            }

        }

        // overallRating must not be null. Only positive, negative or neutral, in any case, produce
        // an event; anything else is ignored without error. Events already sent for adjectives are
        // not undone if this throws.
        if(overallRating.equalsIgnoreCase("positive")){
            gpanSendEvent(
                    userId,
                    gameId,
                    "ReviewPositive",
                    userId + " has added an overall review for game: " + gameId + ": " + overallRating,
                    "game",
                    context,
                    0
            );
        }

        if(overallRating.equalsIgnoreCase("negative")){
            gpanSendEvent(
                    userId,
                    gameId,
                    "ReviewNegative",
                    userId + " has added an overall review for game: " + gameId + ": " + overallRating,
                    "game",
                    context,
                    0
            );
        }

        if(overallRating.equalsIgnoreCase("neutral")){
            gpanSendEvent(
                    userId,
                    gameId,
                    "ReviewNeutral",
                    userId + " has added an overall review for game: " + gameId + ": " + overallRating,
                    "game",
                    context,
                    0
            );
        }
    }

    /**
     * Event to track when a user adds a game to their wish list
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventAddedWishList(final String userId,
                                           final String gameId,
                                           final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventAddedWishList");

        gpanSendEvent(
                userId,
                gameId,
                "addedWishList",
                userId + " has added " + gameId + " to wish list.",
                "game",
                context,
                0
        );

    }

    /**
     * Event to track when a user views reviews on a game
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameReviewsViewed(final String userId,
                                            final String gameId,
                                            final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameReviewsViewed");

        gpanSendEvent(
                userId,
                gameId,
                "gameReviewsViewed",
                userId + " has viewed reviews for game: " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user watches a trailer for a game
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameTrailerWatched(final String userId,
                                             final String gameId,
                                             final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameTrailerWatched");

        gpanSendEvent(
                userId,
                gameId,
                "gameTrailerWatched",
                userId + " has viewed the trailer for: " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user uninstalls a game from their game library
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameUninstall(final String userId,
                                             final String gameId,
                                             final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameUninstall");

        gpanSendEvent(
                userId,
                gameId,
                "gameUninstall",
                userId + " has uninstalled " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user completes the install of a game to their library.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameInstallSuccess(final String userId,
                                        final String gameId,
                                        final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameInstallSuccess");

        gpanSendEvent(
                userId,
                gameId,
                "gameInstallSuccess",
                userId + " has successfully installed " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user fails to complete the install of a game to their library.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameInstallFail(final String userId,
                                              final String gameId,
                                              final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameInstallFail");

        gpanSendEvent(
                userId,
                gameId,
                "gameInstallFail",
                userId + " has failed to install " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user starts a Play session for a game.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameStarted(final String userId,
                                            final String gameId,
                                            final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameStarted");

        gpanSendEvent(
                userId,
                gameId,
                "gameStarted",
                userId + " has started " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user stops a Play session for a game.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameStopped(final String userId,
                                              final String gameId,
                                              final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGameStopped");

        gpanSendEvent(
                userId,
                gameId,
                "gameStopped",
                userId + " has stopped " + gameId,
                "game",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction to purchase a game, either as usual digital game, subscription, free or paid expansion, or in-app purchase.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     * @param lorravoCoinsUsed  the coins used for the purchase
     */
    public static void gpanSendEventGamePurchaseSuccess(final String userId,
                                            final String gameId,
                                            final Context context,
                                            final int lorravoCoinsUsed) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGamePurchaseSuccess");

        gpanSendEvent(
                userId,
                gameId,
                "gamePurchaseSuccess",
                userId + " has successfully purchased " + gameId,
                "purchase",
                context,
                lorravoCoinsUsed
        );
    }


    /**
     * Event to track when a user fails a transaction to purchase a game, either as usual digital game, subscription, free or paid expansion or in-app purchase.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGamePurchaseFail(final String userId,
                                              final String gameId,
                                              final Context context) throws EnvNotSetException {

        Log.d("GPAN", "gpanSendEventGamePurchaseFail");

        gpanSendEvent(
                userId,
                gameId,
                "gamePurchaseFail",
                userId + " has failed to purchase " + gameId,
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction to purchase 500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent500CoinPurchaseSuccess(final String userId,
                                             final String paymentType,
                                             final Context context) throws EnvNotSetException {

        // The payment type fills the gameID field of the body, because coin events have no game.
        // The coin amount exists only in the event name and the message text.
        Log.d("GPAN", "gpanSendEvent500CoinPurchaseSuccess");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseSuccess500",
                userId + " has successfully purchased 500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user fails a transaction to purchase 500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent500CoinPurchaseFail(final String userId,
                                             final String paymentType,
                                             final Context context) throws EnvNotSetException  {

        // Same field mapping as the success event: paymentType is sent as gameID. All eight coin
        // methods follow this pattern, differing only in amount and outcome.
        Log.d("GPAN", "gpanSendEvent500CoinPurchaseFail");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseFail500",
                userId + " has failed to purchase 500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction to purchase 1500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent1500CoinPurchaseSuccess(final String userId,
                                                 final String paymentType,
                                                 final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent1500CoinPurchaseSuccess");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseSuccess1500",
                userId + " has successfully purchased 1500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user fails a transaction to purchase 1500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent1500CoinPurchaseFail(final String userId,
                                              final String paymentType,
                                              final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent1500CoinPurchaseFail");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseFail1500",
                userId + " has failed to purchase 1500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction to purchase 3000 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent3000CoinPurchaseSuccess(final String userId,
                                                 final String paymentType,
                                                 final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent3000CoinPurchaseSuccess");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseSuccess3000",
                userId + " has successfully purchased 3000 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user fails a transaction to purchase 3000 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent3000CoinPurchaseFail(final String userId,
                                              final String paymentType,
                                              final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent3000CoinPurchaseFail");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseFail3000",
                userId + " has failed to purchase 3000 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction to purchase 7500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent7500CoinPurchaseSuccess(final String userId,
                                                 final String paymentType,
                                                 final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent7500CoinPurchaseSuccess");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseSuccess7500",
                userId + " has successfully purchased 7500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user fails a transaction to purchase 7500 coins.
     *
     * @param userId   the ID of the user who triggered the event
     * @param paymentType   The payment type used to purchase Coins (e.g. Paypal, Credit card...)
     * @param context  Context
     */
    public static void gpanSendEvent7500CoinPurchaseFail(final String userId,
                                              final String paymentType,
                                              final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEvent7500CoinPurchaseFail");

        gpanSendEvent(
                userId,
                paymentType,
                "coinPurchaseFail7500",
                userId + " has failed to purchase 7500 Acme Coins.",
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user successfully completes a transaction for an in-app purchase within a game.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     * @param lorravoCoinsUsed  the coins used for the purchase
     */
    public static void gpanSendEventInAppPurchaseSuccess(final String userId,
                                            final String gameId,
                                            final Context context,
                                            final int lorravoCoinsUsed) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventInAppPurchaseSuccess");

        gpanSendEvent(
                userId,
                gameId,
                "inAppPurchaseSuccess",
                userId + " has successfully completed an IAP in game:" + gameId,
                "purchase",
                context,
                lorravoCoinsUsed
        );
    }

    /**
     * Event to track when a user fails a transaction for an in-app purchase within a game.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId   the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventInAppPurchaseFail(final String userId,
                                              final String gameId,
                                              final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventInAppPurchaseFail");

        gpanSendEvent(
                userId,
                gameId,
                "inAppPurchaseFail",
                userId + " has failed to complete an IAP in game:" + gameId,
                "purchase",
                context,
                0
        );
    }

    /**
     * Event to track when a user clicks on a product advertisement.
     *
     * @param userId   the ID of the user who triggered the event
     * @param productId     the ID of the product advertised
     * @param context  Context
     */
    public static void gpanSendEventProductAdClick(final String userId,
                                        final String productId,
                                        final Context context) throws EnvNotSetException  {

        // productId is sent in the gameID field, under the advertisement type shared with game ad
        // clicks.
        Log.d("GPAN", "gpanSendEventProductAdClick");

        gpanSendEvent(
                userId,
                productId,
                "productAdClick",
                userId + " has clicked a product ad with productID: " + productId,
                "advertisement",
                context,
                0
        );
    }

    /**
     * Event to track when a user clicks on a game advertisement.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId     the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameAdClick (final String userId,
                                        final String gameId,
                                        final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventGameAdClick");

        gpanSendEvent(
                userId,
                gameId,
                "gameAdClick",
                userId + " has clicked a game ad with gameId: " + gameId,
                "advertisement",
                context,
                0
        );
    }

    /**
     * Event to track when a user adds a new friend using the friend system in Games Portal.
     *
     * @param userId   the ID of the user who triggered the event
     * @param friendId     the ID of the added/removed friend
     * @param context  Context
     */
    public static void gpanSendEventFriendAdded(final String userId,
                                        final String friendId,
                                        final Context context) throws EnvNotSetException  {

        // friendId is sent in the gameID field. The removal and page-visit events below map it the
        // same way under the social type.
        Log.d("GPAN", "gpanSendEventFriendAdded");

        gpanSendEvent(
                userId,
                friendId,
                "friendAdded",
                userId + " has added friend with ID: " + friendId,
                "social",
                context,
                0
        );
    }

    /**
     * Event to track when a user removes a friend using the friend system within Games Portal.
     *
     * @param userId   the ID of the user who triggered the event
     * @param friendId     the ID of the added/removed friend
     * @param context  Context
     */
    public static void gpanSendEventFriendRemoved(final String userId,
                                        final String friendId,
                                        final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventFriendRemoved");

        gpanSendEvent(
                userId,
                friendId,
                "friendRemoved",
                userId + " has removed friend with ID: " + friendId,
                "social",
                context,
                0
        );
    }

    /**
     * Event to track when a user visits the profile page of a friend
     *
     * @param userId   the ID of the user who triggered the event
     * @param friendId     the ID of the visited friend
     * @param context  Context
     */
    public static void gpanSendEventFriendPageVisited (final String userId,
                                            final String friendId,
                                            final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventFriendPageVisited");

        gpanSendEvent(
                userId,
                friendId,
                "friendPageVisited",
                userId + " has visited a friend page, friendId: " + friendId,
                "social",
                context,
                0
        );
    }

    /**
     * Event to track when a user completes a login within Games Portal; you may use this event to measure the number of active users on the platform.
     *
     * @param userId   the ID of the user who triggered the event
     * @param context  Context
     */
    public static void gpanSendEventAccountLogin(final String userId,
                                          final Context context) throws EnvNotSetException  {

        // Account events have no game, so the fixed text games-portal fills gameID. Logout,
        // creation, deletion and the portal crash event do the same.
        Log.d("GPAN", "gpanSendEventAccountLogin");

        gpanSendEvent(
                userId,
                "games-portal",
                "userLogin",
                userId + " logged in",
                "account",
                context,
                0
        );
    }

    /**
     * Event to track when a user completes a logout within Games Portal; you may use this event to measure the number of active users on the platform.
     *
     * @param userId   the ID of the user who triggered the event
     * @param context  Context
     */
    public static void gpanSendEventAccountLogOut(final String userId,
                                           final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventAccountLogOut");

        gpanSendEvent(
                userId,
                "games-portal",
                "userLogout",
                userId + " logged out",
                "account",
                context,
                0
        );
    }

    /**
     * Event to track when a user completes the creation of a Games Portal account.
     *
     * @param userId   the ID of the user who triggered the event
     * @param context  Context
     */
    public static void gpanSendEventAccountCreated(final String userId,
                                          final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventAccountCreated");

        gpanSendEvent(
                userId,
                "games-portal",
                "userAccountCreated",
                userId + " created this account",
                "account",
                context,
                0
        );
    }

    /**
     * Event to track when a user deletes their Games Portal account.
     *
     * @param userId   the ID of the user who triggered the event
     * @param context  Context
     */
    public static void gpanSendEventAccountDeleted(final String userId,
                                        final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventAccountDeleted");

        gpanSendEvent(
                userId,
                "games-portal",
                "userAccountDeleted",
                userId + " deleted this account",
                "account",
                context,
                0
        );
    }

    /**
     * Event to track when Games Portal crashes while a user is logged in.
     *
     * @param userId   the ID of the user who triggered the event
     * @param context  Context
     */
    public static void gpanSendEventGPCrash(final String userId,
                                     final Context context) throws EnvNotSetException  {

        Log.d("GPAN", "gpanSendEventGPCrash");

        gpanSendEvent(
                userId,
                "games-portal",
                "gpSystemCrash",
                userId + " was logged in while Games Portal crashed.",
                "crash",
                context,
                0
        );
    }

    /**
     * Event to track when a game crashes while a user is logged in.
     *
     * @param userId   the ID of the user who triggered the event
     * @param gameId     the game ID of the game that the event relates to
     * @param context  Context
     */
    public static void gpanSendEventGameCrash(final String userId,
                                         final String gameId,
                                         final Context context) throws EnvNotSetException  {

        // The event name carries the gp prefix like the portal crash event. Both use the crash
        // type and differ only in name, gameID and message.
        Log.d("GPAN", "gpanSendEventGameCrash");

        gpanSendEvent(
                userId,
                gameId,
                "gpGameCrash",
                userId + " was logged in while the game crashed - gameId: " + gameId,
                "crash",
                context,
                0
        );
    }
}
