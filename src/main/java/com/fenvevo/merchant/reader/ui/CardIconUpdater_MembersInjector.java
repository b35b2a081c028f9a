/*
 * Fills the ImageLoader field of a CardIconUpdater from a held provider, following the Dagger
 * MembersInjector contract. CardIconUpdater requests injection as the first step of its
 * constructor, before populateIconView may call mImageLoader.load.
 */
package com.fenvevo.merchant.reader.ui;

import dagger.MembersInjector;

import image.ImageLoader;

import javax.inject.Provider;

public final class CardIconUpdater_MembersInjector implements MembersInjector<CardIconUpdater> {
  private final Provider<ImageLoader> mImageLoaderProvider;

  public CardIconUpdater_MembersInjector(Provider<ImageLoader> mImageLoaderProvider) {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<CardIconUpdater> create(Provider<ImageLoader> mImageLoaderProvider) {
      return new CardIconUpdater_MembersInjector(mImageLoaderProvider);
  }

  @Override
  public void injectMembers(CardIconUpdater instance) {
    // Fetches a loader from the provider on each injection, so sharing depends on that provider's
    // scope.
    injectMImageLoader(instance, mImageLoaderProvider.get());
  }

  /**
   * Assigns the public field directly rather than through a setter or constructor.
   */
  public static void injectMImageLoader(CardIconUpdater instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

}
