/*
 * Turns parser events into a module tree, using the manager's modules vector as a stack of open
 * groups. startSequence nests a new group in the current top and pushes it, endSequence pops it,
 * and each pause, sound, voice or vibration event adds a parameter object to the group on top.
 * Events that need a group are ignored when the stack is empty.
 */
package com.zentelio.android.reminder.notification;

import com.zentelio.android.reminder.presets.modules.ModuleConfigParser;
import com.zentelio.android.reminder.presets.modules.ProcessMode;

final class ModuleTreeBuilder extends ModuleConfigParser
{
  private ModuleManager manager;

  ModuleTreeBuilder(ModuleManager manager)
  {
    super();
    this.manager = manager;
  }

  @Override
  public final void endSequence()
  {
    if (this.manager.modules.isEmpty())
    {
      // error?!
      return;
    }
    // Pops only the top group; if the root is popped as well, later leaf events are dropped.
    this.manager.modules.remove(this.manager.modules.size()-1);
  }

  @Override
  public final void setPause(long delay)
  {
    if (this.manager.modules.isEmpty())
    {
      // error?!
      return;
    }
    
    ((ModuleGroup)this.manager.modules.lastElement()).addModule(new PauseParams(delay));
  }

  @Override
  public final void startSequence(long limit, TriggerMode limitMode, ProcessMode processMode)
  {
    ModuleGroup group=new ModuleGroup(this.manager, this.manager.name, limit, limitMode, processMode);
    // A group started on an empty stack becomes the new top with no parent.
    if (!this.manager.modules.isEmpty()) ((ModuleGroup)this.manager.modules.lastElement()).addModule(group);
    this.manager.modules.add(group);
  }

  @Override
  public final void addSound(String source, long repeatCount, TriggerMode repeatUnit)
  {
    if (this.manager.modules.isEmpty())
    {
      // error?!
      return;
    }
    ((ModuleGroup)this.manager.modules.lastElement()).addModule(new SoundParams(source, repeatCount, repeatUnit));
  }

  @Override
  public final void addVoice(String text, String timedText, boolean sync)
  {
    // The manager's prealarm offset becomes the speech duration.
    if (this.manager.modules.isEmpty())
    {
      // error?!
      return;
    }
    
    ((ModuleGroup)this.manager.modules.lastElement()).addModule(new SpeechParams(text, timedText, this.manager.prealarmOffset, sync));
  }

  @Override
  public final void addVibrate(String pattern)
  {        
    if (this.manager.modules.isEmpty())
    {
      // error?!
      return;
    }
    
    ((ModuleGroup)this.manager.modules.lastElement()).addModule(new VibrationParams(pattern));
  }

}
