// For pages shown on the app's web screens. Bridge calls that answer later take the names of
// global functions; the app calls them back through window._ev_internal.evaluateCallback(name,
// values...). Values that start with "[json]" carry JSON and reach the function parsed.
(function (window) {
    function parse(value) {
        if (typeof value === 'string' && value.indexOf('[json]') === 0) {
            return JSON.parse(value.substring('[json]'.length));
        }
        return value;
    }

    window._ev_internal = {
        evaluateCallback: function (name) {
            var callback = window[name];
            if (typeof callback === 'function') {
                callback.apply(window, Array.prototype.slice.call(arguments, 1).map(parse));
            }
        }
    };
})(window);
