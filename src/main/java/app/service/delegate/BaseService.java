/*
 * Abstract class that implements EventService and adds no members, for subclasses to extend.
 */
package app.service.delegate;

import events.EventService;

public abstract class BaseService implements EventService {}
