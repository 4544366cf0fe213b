/*
 * Callbacks for player lifecycle and progress events, one for each dispatch method of
 * VideoStatusDispatcher, which calls them from its listener loop. T is the type of the resolver
 * object passed with state changes. Implementers that need only a few events can extend the nested
 * adapter.
 */
package com.alvabex.common.videocore.listener;

public interface PlayerStatusListener<T> {

    void onPlay();

    void onResume();

    void onPause();

    void onComplete();

    void onError();

    void onStateChanged(T resolver, long current);

    void onSeek(long position);

    void onRelease();

    void onLoadingChanged(boolean buffering);

    void onProgressChanged(long currPosition, long duration);

    void onReplay();


    /**
     * Every method body here is empty, so a subclass overrides only the events it cares about and
     * ignores the rest.
     */
    class PlayerStatusAdapter<T> implements PlayerStatusListener<T> {

        @Override
        public void onPlay() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onStateChanged(T resolver, long current) {

        }

        @Override
        public void onSeek(long position) {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onLoadingChanged(boolean buffering) {

        }

        @Override
        public void onProgressChanged(long currPosition, long duration) {

        }

        @Override
        public void onReplay() {

        }
    }
}
