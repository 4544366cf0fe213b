/*
 * Redirects RxJava's computation, io and new-thread schedulers to the background, immediate and
 * normal schedulers of ThreadPoolManager. overrideSchedulers does this by overwriting static
 * fields of Schedulers through reflection, while initHooks registers RxJavaPlugins handlers that
 * return the replacement schedulers.
 */
package com.lm.components.threadpool;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class RxSchedulers {

        static final String SINGLE            = "SINGLE";
        static final String COMPUTATION       = "COMPUTATION";
        static final String IO                 = "IO";
        static final String TRAMPOLINE       = "TRAMPOLINE";
        static final String NEW_THREAD       = "NEW_THREAD";


    /**
     * Each field is overridden in its own call, so a reflection failure on one is printed and the
     * others are still attempted.
     */
    public static  void overrideSchedulers(){
        overrideField("COMPUTATION", ThreadPoolManager.getInstance().getBackgroundScheduler());
        overrideField("IO", ThreadPoolManager.getInstance().getImmediateScheduler());
        overrideField("NEW_THREAD", ThreadPoolManager.getInstance().getNormalScheduler());
    }

    /**
     * Clearing the FINAL bit in the Field's own modifiers lets set() write a static final field;
     * only NoSuchFieldException and IllegalAccessException are caught, so other exceptions reach
     * the caller.
     */
    private static void overrideField(String fieldName, Scheduler scheduler) {
        try {
            Field field = Schedulers.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);

            // The target is null because the field is static.
            field.set(null, scheduler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * RxJava passes the default scheduler to these handlers on each Schedulers.computation(), io()
     * or newThread() call; it is ignored, and ThreadPoolManager is asked for its scheduler at that
     * moment.
     */
    public static void initHooks() {
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return ThreadPoolManager.getInstance().getBackgroundScheduler();
            }
        });
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return ThreadPoolManager.getInstance().getImmediateScheduler();
            }
        });
        RxJavaPlugins.setNewThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return ThreadPoolManager.getInstance().getNormalScheduler();
            }
        });
    }
}
