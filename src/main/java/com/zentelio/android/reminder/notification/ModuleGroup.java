/*
 * Composite module that plays a list of child entries, either all at once or one after another,
 * and repeats the list until a pass count or a timeout ends it. onStart resets the counters, arms
 * an optional Timer and calls runModules. Each child reports back through onModuleFinished. In
 * sequential mode that starts the next entry; in parallel mode it waits for runningModules to
 * empty. checkRepeat then either starts another pass or finishes. onStop cancels the timer and
 * stops every child still running.
 */
package com.zentelio.android.reminder.notification;

import android.util.Log;

import com.zentelio.android.reminder.presets.modules.ProcessMode;

import java.util.Timer;
import java.util.Vector;

public final class ModuleGroup extends Module implements ModuleCallback {
	
	private int moduleIndex;
	/**
	 * Holds parameter objects or nested groups, not live modules; createModule turns each entry
	 * into a module on every pass.
	 */
	private Vector modules;
	private Timer timer;
	private final ProcessMode mode;
	/**
	 * Read as a pass count when trigger is TIMES and as a timeout delay in milliseconds when
	 * trigger is MILLISECONDS.
	 */
	private final long limit;
	private final TriggerMode trigger;
	private Vector runningModules;
	/**
	 * Package-visible so GroupTimeoutTask can set it from the timer thread; onStart clears it and
	 * checkRepeat reads it.
	 */
	boolean timedOut = false;
	private int runCount;
    private String name;

	public ModuleGroup(ModuleManager manager, String name, long timesOrMillis, TriggerMode triggerMode, ProcessMode mode) {
		super(manager);
		this.modules = new Vector();
		this.runningModules = new Vector();
		this.mode = mode;
		this.limit = timesOrMillis;
		this.trigger = triggerMode;
        this.name= name;
	}
	
	/**
	 * Parameter objects yield a new module on each call, so each pass starts fresh, while a nested
	 * group comes back as the same instance; unknown entries give null.
	 */
	private Module createModule(Object o) {
		if(o instanceof PauseParams) {
			return new PauseModule(getManager(), (PauseParams) o);
		} else if(o instanceof SpeechParams) {
			return new VoiceModule(getManager(), (SpeechParams) o, name);
		} else if(o instanceof VibrationParams) {
			return new VibrationModule(getManager(), (VibrationParams) o);
		} else if(o instanceof SoundParams) {
			return new SoundModule(getManager(), (SoundParams) o);
		} else if(o instanceof ModuleGroup) {
			return (ModuleGroup) o;
		}
		return null;
	}
	
	private void runModules() {
		if(isRunning()) {
			// Counted when a pass begins, so with TIMES and a limit of 3 the third pass still runs
			// and the checkRepeat after it sees 3 and finishes.
			runCount++;
			switch (mode) {
			case PARALLEL:
				if(isRunning()) {
					for(int i = 0; i < modules.size(); i++) {
						Module m = createModule(modules.get(i));
						m.setListener(this);
						runningModules.add(m);
						m.start();
					}
				}
				break;
			case SEQUENTIAL:
				if(isRunning()) {
					runNextSequential();
				}
				break;
			}
		}
	}
	
	private void runNextSequential() {
		if(!isRunning()) {
			finish();
		} else if(moduleIndex >= modules.size()) {
			checkRepeat();
		} else {
			Module m = createModule(modules.get(moduleIndex));
			if(m != null) {
				m.setListener(this);
				runningModules.add(m);
				m.start();
			} else {
				Log.e("RemindDroid", "Group " + getId() + ": " + getId() + ": Unknown module: " + modules.get(moduleIndex).getClass().getName());
				onModuleFinished(null);
			}
		}
	}
	
	private void checkRepeat() {
		if(isRunning()) {
			if(timedOut) {
				finish();
			} else if(trigger == TriggerMode.TIMES && limit > 0 && runCount >= limit) {
				finish();
			} else {
				// Rewinds the sequential cursor so the next pass starts at the first entry.
				moduleIndex = 0;
				runModules();
			}
		}
	}

	@Override
	protected final void onStart() {
		if(modules.isEmpty()) {
			finish();
		} else {
			moduleIndex = 0;
			runCount = 0;
			timedOut = false;
			
			if(trigger == TriggerMode.MILLISECONDS) {
				// schedule timeout; a cancelled Timer cannot schedule again, so each start makes its own
				timer = new Timer();
				timer.schedule(new GroupTimeoutTask(this), limit);
			}
			
			runModules();
		} 
	}

	@Override
	public final void onModuleFinished(Module m) {
		if(isRunning()) {
			if(m != null) {
				// A nested group is the same instance on every repeat, so it stays usable.
				if(!(m instanceof ModuleGroup)) m.recycle();
				runningModules.remove(m);
			}
			
			switch (mode) {
			case PARALLEL:
				if(runningModules.isEmpty()) {
					checkRepeat();
				}
				break;
			case SEQUENTIAL:
				// Advanced even when m is null, so an entry that could not be built is skipped
				// rather than retried.
				moduleIndex++;
				runNextSequential();
			}
		}
	}

	public final void addModule(Object module) {
		modules.add(module);
		
	}
	
	@Override
	protected final void onStop() {
		if(timer != null) timer.cancel();
		
		if(!runningModules.isEmpty()) {
			// Each child's listener is cleared before it is stopped, so its stop cannot call back
			// into onModuleFinished and start another entry or pass.
			for(int i = 0; i < runningModules.size(); i++) {
				Module m = (Module) runningModules.get(i);
				m.setListener(null);
				m.clearOwner();
				m.stopAndRecycle();
			}
		}
		
		// The group finishes only after every running child has been detached and stopped.
		finish();
	}
	
	@Override
	protected final void onRecycle() {
		// Drops all entries, so a recycled group plays nothing until addModule fills it again.
		modules.removeAllElements();
	}

	@Override
	protected final void onFinish() {
		// Ends the timeout's thread with the group.
		if(timer != null) timer.cancel();
	}
}
