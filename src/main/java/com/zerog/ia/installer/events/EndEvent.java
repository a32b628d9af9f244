/*
 * An installer event that carries only its source object.
 */
package com.zerog.ia.installer.events;

import unnamed.InstallerEvent;

public class EndEvent extends InstallerEvent {
  public EndEvent(Object eventSourceObject) {
    super(eventSourceObject);
  }
}
