/*
 * Filters a list of contacts, users or permission entries for an autocomplete-style adapter and,
 * for one edition type, replaces the local matches with a server contact search. setReference must
 * be called first to supply the source list, the current user ID, the edition type and the
 * adapter. The list is matched on the filter's worker thread in performFiltering. publishResults
 * then either pushes those matches into the adapter or starts an RxJava search whose results are
 * saved through ContactsLoader and shown in their place. Only the newest server search stays
 * subscribed, and a failed search falls back to the local matches.
 */
package com.zoho.work.drive.view;

import android.widget.Filter;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.adapters.ContactMembersAdapter;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsFilter<T> extends Filter {


    private String mCurrentUserID;
    private ArrayList<T> mMembersList =null;
    private Object mContactMembersAdapter=null;
    private int mUserEditionType;
    private ContactMembersAdapter.IContactFilterListener mListener;
    /**
     * Subscription of the server search in flight, kept so that the next search can cancel it.
     */
    private Disposable mSearchDisposable;


    /**
     * Stores the references every later filtering pass reads. The list is assigned, not copied, so
     * changes to it are seen by the next filter run. The adapter is held as Object, but
     * publishResults and performLocalFiltering cast it to ContactMembersAdapter.
     */
    public void setReference(ArrayList<T> mContactMembers,String mCurrentUserID,int mUserEditionType,Object mContactMembersAdapter){
            this.mCurrentUserID=mCurrentUserID;
            this.mMembersList=mContactMembers;
            this.mContactMembersAdapter=mContactMembersAdapter;
            this.mUserEditionType=mUserEditionType;
    }

    int type = -1;

    /**
     * Maps a chosen item back to text: the contact ID, user ID or permission ID as a decimal
     * string, or an empty string for any other type. A Contacts with ID 42 gives "42".
     */
    @Override
    public CharSequence convertResultToString(Object resultValue) {
        String userId = "";
        if (resultValue instanceof Contacts) {
            Contacts resultContact = (Contacts) resultValue;
            userId = String.valueOf(resultContact.getContactId());
            Logger.INSTANCE.print("-----Check ContactsFilter convertResultToString Contacts------", this.getClass().getName(), 1);
        } else if (resultValue instanceof User) {
            User resultUser = (User) resultValue;
            userId = String.valueOf(resultUser.getId());
            Logger.INSTANCE.print("-----Check ContactsFilter convertResultToString User------", this.getClass().getName(), 1);
        } else if (resultValue instanceof Permission) {
            Permission resultMember = (Permission) resultValue;
            userId = String.valueOf(resultMember.getPermissionid());
            Logger.INSTANCE.print("-----Check ContactsFilter convertResultToString Permission------", this.getClass().getName(), 1);
        } else {
            Logger.INSTANCE.print("-----Check ContactsFilter convertResultToString Else------", this.getClass().getName(), 1);
        }
        return userId;
    }

    /**
     * Android runs this on the filter's worker thread, and its result goes to publishResults.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Drops one leading '@' so that a mention such as "@ann" matches on "ann". A lone "@"
        // becomes empty and is then treated as no query.
        if (constraint!=null && constraint.length() > 0 && constraint.charAt(0) == '@') {
            constraint = constraint.subSequence(1, constraint.length());
        }
        // With a query, each item is kept in list order when its display name contains the query,
        // ignoring case; if the name does not match, the email is tried. The query "ann" matches
        // the name "Joanne". Items of any other type are logged and dropped.
        if (constraint != null && constraint.length() != 0) {
            List<T> subList = new ArrayList<>();
            if (mMembersList != null) {
                for (T mMember : mMembersList) {
                    if (mMember instanceof Contacts) {
                        Contacts contacts = (Contacts) mMember;
                        if (contacts.getDisplayName() != null && constraint != null && contacts.getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering Contact Name:" + contacts.getDisplayName(), this.getClass().getName(), 1);
                            subList.add(mMember);

                        } else if (contacts.getEmailId() != null && constraint != null && contacts.getEmailId().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering Contact EMail:" + contacts.getEmailId(), this.getClass().getName(), 1);
                            subList.add(mMember);
                        }
                    } else if (mMember instanceof User) {
                        User user = (User) mMember;
                        if (user.getDisplayName() != null && constraint != null && user.getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering User Name:" + user.getDisplayName(), this.getClass().getName(), 1);
                            subList.add(mMember);

                        } else if (user.getEmailId() != null && constraint != null && user.getEmailId().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering User EMail:" + user.getEmailId(), this.getClass().getName(), 1);
                            subList.add(mMember);
                        }
                    } else if (mMember instanceof Permission) {
                        Permission member = (Permission) mMember;
                        // A permission entry is kept when either its email or its display name
                        // contains the query, ignoring case.
                        if (member.getEmailId()!= null && constraint != null && member.getEmailId().toLowerCase().contains(constraint.toString().toLowerCase())
                                || member.getDisplayName() != null && member.getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase())
                                || member.getDisplayName() != null && member.getDisplayName().toLowerCase().contains(constraint.toString().toLowerCase())
                        ) {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering Permission:" + member.getEmailId(), this.getClass().getName(), 1);
                            subList.add(mMember);
                        } else {
                            Logger.INSTANCE.print("-----Check ContactsFilter performFiltering Permission Else-------", this.getClass().getName(), 1);
                        }

                    } else {
                        Logger.INSTANCE.print("-----Check ContactsFilter performFiltering else-----", this.getClass().getName(), 1);
                    }
                }

            }
            // The matches go into a new list, so the source list is left untouched.
            filterResults.values = subList;
            filterResults.count = subList.size();
        } else {
            // With no query, the source list itself is returned unfiltered. If no list was set,
            // values stays null and count stays 0, which performLocalFiltering treats as no data.
            if (mMembersList != null) {
                filterResults.values = mMembersList;
                filterResults.count = mMembersList.size();
            }

        }
        return filterResults;
    }

    /**
     * Android runs this on the main thread with the results of performFiltering. Edition types
     * other than 1, 2 and 3 leave the adapter unchanged.
     */
    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
        Logger.INSTANCE.print("----Check ContactsFilter publishResults - Filtering happens here-------", this.getClass().getName(), 1);
        if (mCurrentUserID != null) {
            Logger.INSTANCE.print("----Check ContactsFilter publishResults mCurrentUserID:" + mUserEditionType + ":" + mCurrentUserID, this.getClass().getName(), 1);
        } else {
            Logger.INSTANCE.print("----Check ContactsFilter publishResults mCurrentUserID NULL:" + mUserEditionType, this.getClass().getName(), 1);
        }

        // Edition types 1 and 2 filter locally; type 3 searches contacts on the server when possible.
        if (mUserEditionType == 1 || mUserEditionType == 2) {
            performLocalFiltering(constraint, results);
        } else if (mUserEditionType == 3) {
            // A server search needs at least two characters, a network connection and a known user
            // ID. A one-letter query, or an offline device, shows the local matches instead.
            if (constraint != null && constraint.length() >=2 && NetworkUtil.isOnline() && mCurrentUserID != null) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // The connector arrives through a callback. The blocking findAll call on the
                    // "contacts" store, with the query as its search type, runs on the IO
                    // scheduler, and the result is delivered on the main thread so that the
                    // adapter can be updated there.
                    Single.just(connector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<List<Contacts>>>() {
                        @Override
                        public SingleSource<List<Contacts>> apply(ZTeamDriveAPIConnector connector) throws Exception {
                            QueryCriteria qc = new QueryCriteria();
                            qc.setSearchType(constraint.toString());
                            List<Contacts> mListOfAllContacts = (List<Contacts>) connector.getUserStore(mCurrentUserID).findAll("contacts", qc).response;
                            return Single.just(mListOfAllContacts);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Contacts>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Disposing the previous subscription drops a search still running for
                            // an older query. Without this, a slow earlier response could
                            // overwrite the list shown for the newer query.
                            if (mSearchDisposable != null) {
                                mSearchDisposable.dispose();
                            }
                            mSearchDisposable = disposable;

                        }

                        @Override
                        public void onSuccess(List<Contacts> list) {
                            // Saves the fetched contacts locally, then collapses the listener's
                            // view and gives the list to the adapter in place of the local
                            // matches.
                            ContactsLoader.insertContactsList(list);
                            if (((ContactMembersAdapter)mContactMembersAdapter).getListener() != null) {
                                ((ContactMembersAdapter)mContactMembersAdapter).getListener().collapseView();
                            }
                            if (mContactMembersAdapter instanceof ContactMembersAdapter) {
                                Logger.INSTANCE.print("----Check ContactsFilter publishResults onSuccess 1:" + String.valueOf(constraint) + ":" + list.size(), this.getClass().getName(), 1);
                                ((ContactMembersAdapter)mContactMembersAdapter).setList(list, false);
                            } else {
                                Logger.INSTANCE.print("----Check ContactsFilter publishResults onSuccess 2:" + String.valueOf(constraint) + ":" + list.size(), this.getClass().getName(), 1);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.INSTANCE.print("----Check ContactsFilter publishResults onError:" + throwable.toString(), this.getClass().getName(), 3);
                            // On failure, the matches computed locally for the same query are
                            // shown, so the user still sees results.
                            performLocalFiltering(constraint, results);
                        }
                    });
                    }
                });
            } else {
                performLocalFiltering(constraint, results);
            }
        }
    }

    /**
     * Pushes locally filtered results into the adapter. Zero or missing results invalidate the
     * adapter's data set. Otherwise, a non-empty list together with a query collapses the
     * listener's view, and the list replaces the adapter's contents. values is read as an
     * ArrayList, and both branches of performFiltering produce one.
     */
    private void performLocalFiltering(CharSequence constraint, FilterResults results) {
        if (results == null || results.count <= 0) {
            ((ContactMembersAdapter)mContactMembersAdapter).notifyDataSetInvalidated();
        } else {
            if (results.values == null) {
                return;
            }
            if (constraint != null && !((ArrayList)results.values).isEmpty() && ((ContactMembersAdapter)mContactMembersAdapter).getListener() != null) {
                ((ContactMembersAdapter)mContactMembersAdapter).getListener().collapseView();
            }
            if (mContactMembersAdapter instanceof ContactMembersAdapter) {
                ((ContactMembersAdapter)mContactMembersAdapter).setList((ArrayList) results.values, false);
            }
        }
    }

    /**
     * Replaces the source list with a new empty list; neither argument is stored. A filter pass
     * after this finds no members until setReference supplies a list again.
     */
    public void setContactMembers(ArrayList<T> mContactMembers,boolean isCurrentUserPresent){
        this.mMembersList=new ArrayList<>();
    }


}
