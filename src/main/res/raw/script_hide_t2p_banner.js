(function () {
    var banner = document.getElementById('t2p-banner');
    if (banner) {
        banner.style.display = 'none';
    }
})();
