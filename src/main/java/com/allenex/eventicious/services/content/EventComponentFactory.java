/*
 * Maps an API content component to its Event2 holder. The component's runtime class selects a
 * holder class from a table filled once in the constructor, and the holder is then built
 * reflectively from the id and the component. Unmapped types and reflection failures both yield
 * null, so callers must check the result.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.api.content.entities.AdministrationComponent;
import com.allenex.eventicious.api.content.entities.AttendeesComponent;
import com.allenex.eventicious.api.content.entities.ChatComponent;
import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.api.content.entities.MapComponent;
import com.allenex.eventicious.api.content.entities.MeetingsComponent;
import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.api.content.entities.ReactNativeComponent;
import com.allenex.eventicious.api.content.entities.ScheduleComponent;
import com.allenex.eventicious.api.content.entities.SpeakersComponent;
import com.allenex.eventicious.api.content.entities.WebViewComponent;
import com.allenex.eventicious.logging.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

final class EventComponentFactory {

    /**
     * Lookup uses the exact runtime class, so a subclass of a listed component type finds no
     * entry.
     */
    private final Map<Class<? extends EventComponent>, Class<? extends Event2>> componentClasses =
            new HashMap<>();

    EventComponentFactory() {
        componentClasses.put(SpeakersComponent.class, SpeakersComponentHolder.class);
        componentClasses.put(ScheduleComponent.class, ScheduleComponentHolder.class);
        componentClasses.put(AttendeesComponent.class, AttendeesComponentHolder.class);
        componentClasses.put(WebViewComponent.class, WebViewComponentHolder.class);
        componentClasses.put(ProfileComponent.class, EventInfo2.class);
        componentClasses.put(ReactNativeComponent.class, ReactNativeComponentHolder.class);
        componentClasses.put(ChatComponent.class, ChatComponentHolder.class);
        componentClasses.put(MeetingsComponent.class, MeetingsComponentHolder.class);
        componentClasses.put(AdministrationComponent.class, AdministrationComponentHolder.class);
        componentClasses.put(MapComponent.class, MapComponentEvent.class);
    }

    Event2 createComponent(long id, EventComponent component) {
        final Class<? extends Event2> componentClass = componentClasses.get(component.getClass());
        if (componentClass == null) {
            return null;
        }
        try {
            // getConstructor needs a public constructor whose parameters are exactly (long, the
            // component's runtime class). A parameter declared as a supertype does not match and
            // ends in NoSuchMethodException, while an exception thrown by the constructor arrives
            // wrapped in InvocationTargetException.
            return componentClass.getConstructor(long.class, component.getClass()).newInstance(id,
                    component);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                InvocationTargetException  e) {
            // The error is logged with the component name and swallowed.
            Logger2.warn("EventComponents", "Unable to create EventComponent for ContentComponent %s", e, component.getName());
            return null;
        }
    }
}
