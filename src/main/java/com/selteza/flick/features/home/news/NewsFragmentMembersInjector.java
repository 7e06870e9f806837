/*
 * Gives a NewsFragment its presenter. Each injectMembers call reads the provider once and assigns
 * the value to the fragment's presenter field through the static setter, which can also be called
 * on its own.
 */
package com.selteza.flick.features.home.news;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragmentMembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<NewsPresenter> newsPresenterProvider;

  public NewsFragmentMembersInjector(Provider<NewsPresenter> newsPresenterProvider) {
    this.newsPresenterProvider = newsPresenterProvider;
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    injectPresenter(instance, newsPresenterProvider.get());
  }

  public static void injectPresenter(NewsFragment instance, NewsPresenter presenter) {
    instance.presenter = presenter;
  }
}
