package com.calmetix.imgtec.apps.settings;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class AccountService extends Service {
    // Instance field that stores the authenticator object
    private ImgRacContactsAccountAuthenticator mAuthenticator;
    /**
     * Every lookup, creation and removal below filters on this type, so accounts of other types
     * are never returned or removed.
     */
    public static final String ACCOUNT_MANAGER_TYPE = "com.calmetix.imgtec.apps";
    private final String LOG_TAG=AccountService.class.getName();

    /**
     * Gets an instance of the android account manager's account with specified name.
     *
     * @return the matching ImgRac account, or null if there is none
     */
    public static Account getAccount(Context context, String accountName) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_MANAGER_TYPE);

        // This is an exact, case-sensitive name match, and the first matching account is returned.
        // A null accountName throws NullPointerException on the first account checked.
        for (Account account : accounts) {
            if (accountName.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Add a ImgracAccount account in Accounts list/Accounts and Sync setting
     *
     * @param name - The name of account
     */
    public static void createImgRacAccount(Context context, String name,
                                           boolean createContactSyncAdapter, boolean createCal) {
        // Creation is skipped when an account of this name already exists, so repeated calls never
        // add a duplicate.
        if (getAccount(context, name) == null) {
            Account account = new Account(name, ACCOUNT_MANAGER_TYPE);

            AccountManager am = AccountManager.get(context);
            boolean success = am.addAccountExplicitly(account, null, null);
            // A failed add returns silently, and the caller gets no indication of it.
            if (!success) {
                return;
            }
        }
    }

    /**
     * Checks whether an account with the given name exists.
     *
     * @param accountName - The name of the account
     * @return true if the account exists
     */
    public static boolean isSyncEnabled(Context context, String accountName) {
        return getAccount(context, accountName) != null;
    }

    /**
     * Removes every ImgRac account except the one with the given name
     * from Accounts list/Accounts and Sync setting
     *
     * @param name - The name of the account to keep
     */
    public static void removeImgRacAccount(Context context, String name) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_MANAGER_TYPE);
        // Every account of this type except the named one is removed. If no account matches the
        // name, all of them are removed. removeAccount runs asynchronously with no callback, so
        // removal may still be pending when this returns.
        for (Account account : accounts) {
            if (account.name.equals(name)) {
                continue;
            } else {
                am.removeAccount(account, null, null);
            }
        }
    }

    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new ImgRacContactsAccountAuthenticator(this);
    }

    /*
     * Return an object that allows the system to invoke
     * the Account Authenticator associated with this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The authenticator binder is returned only for the authenticator action, and any other
        // bind gets null.
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            return mAuthenticator.getIBinder();
        } else {
            return null;
        }
    }

    /**
     * A nested class that implements the AbstractAccountAuthenticator class. This class handles
     * requests for the account stored in the AccountManager.
     */
    static final class ImgRacContactsAccountAuthenticator extends AbstractAccountAuthenticator {

        private final Context mContext;

        /**
         * Constructor for this class
         *
         * @param context The application's context
         */
        public ImgRacContactsAccountAuthenticator(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            final Bundle result;
            // The response is passed to SetUpAccount so that activity can report the outcome back
            // to AccountManager. No account is created here.
            Intent intent = new Intent(mContext, SetUpAccount.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing is not supported, and any such request throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            final Bundle result = new Bundle();
            // Always reports that no requested feature is present, whatever the account or feature
            // list.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            /*
             * This authenticator doesn't have any credentials to confirm.
             */
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            /*
             * This authenticator doesn't have any credentials to return.
             */
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            /*
             * This authenticator doesn't implement token labels.
             */
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            /*
             * This authenticator doesn't have any credentials to update.
             */
            return null;
        }
    }


}
