/*
 * Gives the chat code one lazily opened RabbitMQ channel and reports when it goes away. getChannel
 * builds the connection and channel on first use from the credentials stored by the constructor. A
 * shutdown, or a rejected login, calls the FCChannelListener and nulls the channel, so the next
 * getChannel call reconnects. The channel and the credentials are static and shared by every
 * instance, while the connection and the listener belong to each instance.
 */
package com.calmetix.imgtec.sdk.chat;

import android.util.Log;

import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

public class FCChannel {
    private final String TAG = FCChannel.class.getSimpleName();

    /**
     * Static, so a channel opened through one instance is the one getChannel returns on every
     * other instance.
     */
    protected static Channel            channel     = null;
    protected Connection                connection  = null;
    FCChannelListener                   _channelCallBack = null;

    /**
     * Each new FCChannel overwrites these shared credentials, and later reconnects use them.
     */
    protected static String _hostName;
    protected static String _userName;
    protected static String _password;

    FCChannel(String hostName, String userName, String password, FCChannelListener listener) {
        _hostName = hostName;
        _userName = userName;
        _password = password;
        _channelCallBack = listener;
    }

    public Channel getChannel() {
        if(channel == null) {
            System.out.println("Creating new channel");
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(_hostName);
            factory.setUsername(_userName);
            factory.setPassword(_password);
            // Asks the broker for a 33-second heartbeat interval.
            factory.setRequestedHeartbeat(33);

            try {
                connection = factory.newConnection();
                channel = connection.createChannel();

                // The listener is notified before the channel is reset, so isChannelReady still
                // returns true inside onChannelDisconnected.
                channel.addShutdownListener(new ShutdownListener() {
                    @Override
                    public void shutdownCompleted(ShutdownSignalException sse) {
                        System.out.println("Inside shutdownCompleted:" + sse.getMessage());
                        System.out.println("Inside shutdownCompleted reason:" + sse.getReason());
                        System.out.println("Inside shutdownCompleted trace:" + sse.getStackTrace());
                        System.out.println("Inside shutdownCompleted message:" + sse.getLocalizedMessage());
                        if(_channelCallBack != null)
                            _channelCallBack.onChannelDisconnected();

                        channel = null;
                    }
                });
            }
            catch(AuthenticationFailureException ex) {
                // A rejected login notifies the listener; the general catch below does not.
                ex.printStackTrace();
                System.out.println("Inside AuthenticationFailureException:" + ex.getMessage());
                if(_channelCallBack != null)
                    _channelCallBack.onChannelDisconnected();

                channel = null;
            }
            catch(Exception ex) {
                // If the connection or the channel could not be opened, the channel is still null,
                // so the caller gets null and the next call tries again.
                ex.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Drops the shared reference without closing the channel or the connection, so the next
     * getChannel opens a fresh connection.
     */
    public void clearChannel() {
        Log.d(TAG, "Inside clearChannel()");
        channel = null;
    }

    /**
     * True only means a channel reference is held, not that the broker link is still open.
     */
    public boolean isChannelReady() {
        if(channel != null)
            return true;
        return false;
    }

    /**
     * Uses this instance's connection together with the shared channel, so getChannel must have
     * succeeded through this same instance. It does not null the static channel itself.
     */
    public void close() throws Exception {
        channel.close();
        connection.close();
    }
}
