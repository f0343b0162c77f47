/*
 * Shows a team header (shirt-colour background, logo, name, country, favourite star) above a tab
 * pager whose pages come from TeamAdapter. getInstance stores the team and sport id as fragment
 * arguments. onCreate reads them back, builds the adapter and, per sport id, the logo URL.
 * onCreateView binds the header views, then onViewCreated attaches the adapter and calls
 * displayBasedOnSportId to fill the header. The id ServiceConfig.TENNIS_SPORT_ID switches the
 * header to a circular logo, the translated name and nation fields. The star toggles the favourite
 * through Favoris on tap or long press and posts FavEventNotification events on EventBus.
 */
package com.velmerel.football.Navigation.Card.Team;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Bus.FavEventNotification;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

/**
 * Base team Fragment containing logo, information title and viewpager
 */

public class TeamFragment extends Fragment {

    /**
     * Argument keys. onCreate reads nothing unless both are present.
     */
    private static final String TEAM_ARG = "team";
    private static final String SPORT_ID_ARG = "sport_id";
    private FrameLayout mCircleHolder;
    private ImageView mCountryLogoIV, mFavoris, mTennisLogo;
    private TextView mCountryTV;
    private PagerTabStrip mPagerBackground;
    private ViewPager mViewPager;
    /**
     * Built in onCreate. It stays null when the arguments are missing, the team is null or the
     * sport id has no case.
     */
    private String mImageUrl;
    private ImageView mBackgroundIV;
    private ImageView mLogoIV;
    private TextView mNameTV;
    /**
     * Stays 0 when the arguments lack the sport id, which matches no case in onCreate.
     */
    private int mSportId;
    private Team mTeam;
    /**
     * Null when onCreate found no matching sport id or no arguments. setAdapter then leaves the
     * pager with no pages.
     */
    private TeamAdapter mTeamAdapter;


    /**
     * Android recreates fragments through this public no-argument constructor, so all input must
     * travel in the arguments Bundle that getInstance fills.
     */
    public TeamFragment() {
        Tracker.log(this.getClass().getSimpleName());
    }

    /**
     * The team goes in as a Parcelable and the sport id as an int. Both survive fragment
     * recreation because they live in the arguments.
     */
    public static TeamFragment getInstance(Team team, int sport_id) {
        TeamFragment newFragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putParcelable(TEAM_ARG, team);
        args.putInt(SPORT_ID_ARG, sport_id);
        newFragment.setArguments(args);
        return newFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(TEAM_ARG) && getArguments().containsKey(SPORT_ID_ARG)) {
            // getParcelable is generic, so assigning to Team can throw ClassCastException if the
            // stored object is another type. It is caught and logged, leaving mTeam null and, if
            // thrown there, no adapter.
            try {
                mTeam = getArguments().getParcelable(TEAM_ARG);
                mSportId = getArguments().getInt(SPORT_ID_ARG);
                // Every listed case builds the same adapter. Only the logo folder differs, for
                // example sport 3 uses the basket folder, and ids 2, 29, 30 and 31 all use the
                // tennis folder. Ids with no case, such as 7, get neither adapter nor URL.
                switch (mSportId) {
                    case 4:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            // The URL is the sport folder, then getImageURL, then the @2x.png
                            // suffix. If getImageURL is null the text null ends up in the URL, but
                            // displayBasedOnSportId does not load the URL in that case.
                            mImageUrl = "http://images.example/meas/logos/rugby/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }

                        break;

                    case 3:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/basket/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 8:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/handball/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 9:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/volley/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 10:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/hockey/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 6:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/baseball/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 5:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/foot_us/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 29:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/tennis/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 30:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/tennis/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 31:

                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/tennis/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    case 1:
                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/foot/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }

                        break;

                    case 2:
                        mTeamAdapter = new TeamAdapter(getChildFragmentManager(), getContext(), mTeam, mSportId);
                        if (mTeam != null) {
                            mImageUrl = "http://images.example/meas/logos/tennis/fiches/" + mTeam.getImageURL() + "@2x.png";
                        }
                        break;

                    default:
                        break;
                }
            } catch (ClassCastException e) {
                // Logs the unreadable argument. The fragment still shows, with whatever fields
                // were set before the failure.
                Log.e("Team", "unable to cast team  :" + getArguments().getParcelable(TEAM_ARG) + " in TeamSoccer", e);

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.team_fragment, container, false);
        mBackgroundIV = (ImageView) view.findViewById(R.id.team_fragment_background);
        mLogoIV = (ImageView) view.findViewById(R.id.team_fragment_logo);

        mNameTV = (TextView) view.findViewById(R.id.team_fragment_name);
        mCountryLogoIV = (ImageView) view.findViewById(R.id.team_fragment_country_logo);
        mCountryTV = (TextView) view.findViewById(R.id.team_fragment_country);
        mViewPager = (ViewPager) view.findViewById(R.id.tam_fragment_viewpager);
        mFavoris = view.findViewById(R.id.team_fragment_favoris);
        mTennisLogo = view.findViewById(R.id.team_frag_tennis);
        mCircleHolder = view.findViewById(R.id.circle_frag_holder);
        mPagerBackground = view.findViewById(R.id.pager_background);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreate having run first. A null adapter leaves the pager empty.
        mViewPager.setAdapter(mTeamAdapter);

        ImageView back = view.findViewById(R.id.img_back);
        // The back arrow shows only when the is_phone resource is true. Its click asks the parent
        // dialog to go back, which requires the parent fragment to be a RecordDialogFragment with
        // a live dialog.
        if (getResources().getBoolean(R.bool.is_phone)) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> {
                RecordDialogFragment parent = (RecordDialogFragment) getParentFragment();
                if (parent != null && parent.getDialog() != null) {
                    parent.getDialog().onBackPressed();
                }

            });
        } else back.setVisibility(View.GONE);

        // Called after every view field is bound, since the method reads them all.
        displayBasedOnSportId();
    }

    /**
     * Fills each header part on its own. Each part checks its view and the team for null, so a
     * missing team hides or resets parts rather than stopping the others.
     */
    private void displayBasedOnSportId() {
        //Background
        if (getContext() != null) {
            // Tints only when the home shirt colour exists and is not 0, night mode is not forced
            // on, and the API level is above KitKat. Otherwise the layout's own backgrounds stay.
            if (mTeam != null && mTeam.getHomeShirtColor() != null && mTeam.getHomeShirtColor().getShirtColor() != null && mTeam.getHomeShirtColor().getShirtColor() != 0 && Parameters.getNightMode(getContext()) != AppCompatDelegate.MODE_NIGHT_YES && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mBackgroundIV.setBackgroundColor(ColorUtils.parseColor(mTeam.getHomeShirtColor().getShirtColor()));
                mPagerBackground.setBackgroundColor(ColorUtils.parseColor(mTeam.getHomeShirtColor().getShirtColor()));


                // One filter is shared by both backgrounds. DARKEN keeps the darker value per
                // channel, so a light shirt colour is pulled down toward teamBackgroundFilter.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.teamBackgroundFilter), PorterDuff.Mode.DARKEN);
                // getBackground returns the drawable just created by setBackgroundColor, so the
                // filter applies to the shirt colour.
                mBackgroundIV.getBackground().setColorFilter(porterDuffColorFilter);
                mPagerBackground.getBackground().setColorFilter(porterDuffColorFilter);

            }
        }

        //Icones d'equipe / joueur
        if (mLogoIV != null && getContext() != null) {
            if (mTeam != null && mTeam.getImageURL() != null) {
                // Tennis shows the logo inside the circle holder's own ImageView and hides the
                // plain logo. Other sports do the reverse. Both fall back to the sport's default
                // icon if loading fails.
                if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                    mLogoIV.setVisibility(View.GONE);
                    mCircleHolder.setVisibility(View.VISIBLE);
                    Picasso.get().load(mImageUrl).error(ImageHelper.defaultIconBySport()).into(mTennisLogo);
                } else {
                    mLogoIV.setVisibility(View.VISIBLE);
                    mCircleHolder.setVisibility(View.GONE);
                    Picasso.get().load(mImageUrl).error(ImageHelper.defaultIconBySport()).into(mLogoIV);
                }

            } else {
                // With no team or no image name, mImageUrl is not used and the plain logo shows
                // the sport's default icon.
                mLogoIV.setVisibility(View.VISIBLE);
                mCircleHolder.setVisibility(View.GONE);
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(mLogoIV);
            }
        }

        //title
        if (mNameTV != null) {
            // Tennis prefers the translated name. If it is null, or for any other sport, the plain
            // name is used. For example, a tennis team with a null translated name and name X
            // shows X.
            if (mTeam != null && mTeam.getTranslatedName() != null && mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                mNameTV.setVisibility(View.VISIBLE);
                mNameTV.setText(mTeam.getTranslatedName());
            } else if (mTeam != null && mTeam.getName() != null) {
                mNameTV.setVisibility(View.VISIBLE);
                mNameTV.setText(mTeam.getName());
            } else mNameTV.setVisibility(View.GONE);
        }
        // Changed only for tennis. For other sports, and for a null team, the flag keeps its
        // layout visibility. The flag needs both a nation and a non-empty flag name.
        if (mCountryLogoIV != null) {
            if (mTeam != null && mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                if (mTeam.getNation() != null && mTeam.getNationFlag() != null && !TextUtils.isEmpty(mTeam.getNationFlag())) {
                    Picasso.get().load("http://images.example/meas/logos/pays_rectangle/" + mTeam.getNationFlag() + "_xxhdpi.png").into(mCountryLogoIV);
                    mCountryLogoIV.setVisibility(View.VISIBLE);
                } else mCountryLogoIV.setVisibility(View.GONE);
            }
        }
        // Tennis shows the nation text. A tennis page with a null team leaves this view as laid
        // out. Other sports show the country's name, or hide the view when there is no country.
        if (mCountryTV != null) {
            if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                if (mTeam != null) {
                    if (mTeam.getNation() != null) {
                        mCountryTV.setVisibility(View.VISIBLE);
                        mCountryTV.setText(mTeam.getNation());
                    } else mCountryTV.setVisibility(View.GONE);
                }
            } else if (mTeam != null && mTeam.getCountry() != null) {
                mCountryTV.setVisibility(View.VISIBLE);
                mCountryTV.setText(mTeam.getCountry().getName());
            } else mCountryTV.setVisibility(View.GONE);
        }
        // The starting icon reflects Favoris.isTeamFavoris for this sport and team id. Both
        // listeners below then keep it in sync.
        if (mFavoris != null && getContext() != null) {

            if (mTeam != null) {
                if (Favoris.isTeamFavoris(getContext(), mSportId, mTeam.getId()))
                    mFavoris.setImageResource(R.drawable.star_full);
                else mFavoris.setImageResource(R.drawable.star_empty_light);

                // Long press on a team already in favourites only posts a FavEventNotification,
                // with no toggle. Otherwise it toggles, and the same notification is posted once
                // Favoris reports the add.
                mFavoris.setOnLongClickListener(v -> {
                    // Id and name are read at press time and captured for the callback.
                    final int id = mTeam.getId();
                    final String name = mTeam.getName();

                    if (Favoris.isTeamFavoris(v.getContext(), mSportId, id)) {
                        EventBus.getDefault().post(new FavEventNotification(true, id, name, null, 704));
                    } else {
                        Favoris.toggleTeam(v.getContext(), mSportId, id, new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                mFavoris.setImageResource(R.drawable.star_full);
                                EventBus.getDefault().post(new FavEventNotification(true, id, name, null, 704));
                            }

                            @Override
                            public void remove() {
                                mFavoris.setImageResource(R.drawable.star_empty_light);
                                SharedPreferences settings = getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE);
                                // On removal the entry keyed by the team id is also dropped from
                                // the pref_single_f_t preferences.
                                settings.edit().remove(String.valueOf(id)).apply();

                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // Returning true consumes the long press, so the tap listener does not also
                    // fire for it.
                    return true;
                });
                mFavoris.setOnClickListener(v -> {
                    // A notification with false, zero and null values is posted before the toggle
                    // starts, on every tap.
                    EventBus.getDefault().post(new FavEventNotification(false, 0, null, null, 0));

                    Favoris.toggleTeam(getContext(), mSportId, mTeam.getId(), new Favoris.FavoriteListener() {
                        @Override
                        public void add() {
                            mFavoris.setImageResource(R.drawable.star_full);
                        }

                        @Override
                        public void remove() {
                            mFavoris.setImageResource(R.drawable.star_empty_light);
                            // getContext is null once the fragment is detached, so the preference
                            // cleanup and the toast below are skipped then.
                            if (getContext() != null) {
                                SharedPreferences settings = getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE);
                                settings.edit().remove(String.valueOf(mTeam.getId())).apply();

                            }
                        }

                        @Override
                        public void error(String error) {
                            if (getContext() != null)
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    });
                });

            } else {
                // Without a team the star is empty and both listeners are cleared, so taps do
                // nothing.
                mFavoris.setImageResource(R.drawable.star_empty_light);
                mFavoris.setOnClickListener(null);
                mFavoris.setOnLongClickListener(null);
            }

        }


    }


}
